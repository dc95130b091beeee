/*
 * Shows one customer's saved addresses on an AMap 2D map and lets the user browse, reopen and edit
 * them. onCreate reads the server address from preferences and the customer and address from the
 * intent, then posts a request whose reply goes to AdressResponseHandler. parseCustomerMap turns
 * reply JSON into addressList and poiItems, and picks currentPage and linkMans for the address
 * whose map ID matches camMapID_1. Markers are placed from geocode and reverse-geocode replies,
 * each info window listing linkMans with an edit button that opens EdtDialog. The three dispatcher
 * singletons take this activity as listener and call back into onRouteSearched, onInfo and
 * onAddressRemoved, each of which refreshes this shared state.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.ListPopupMenu;
import com.prirazo.smarttradehybrid.Utils.ToastUtils;
import com.prirazo.smarttradehybrid.Utils.dispatcher.CallbackHub;
import com.prirazo.smarttradehybrid.Utils.dispatcher.DetailDispatcher;
import com.prirazo.smarttradehybrid.Utils.dispatcher.InfoDispatcher;
import com.prirazo.smarttradehybrid.Utils.dispatcher.RouteSearchDispatcher;
import com.prirazo.smarttradehybrid.Utils.http.HttpHelper;
import com.prirazo.smarttradehybrid.Utils.http.NetworkUtils;
import com.prirazo.smarttradehybrid.Utils.location.CityLocations;
import com.prirazo.smarttradehybrid.adapter.ShowLinkmanAdapter;
import com.prirazo.smarttradehybrid.model.PoiData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AdressMap extends Activity implements View.OnClickListener,
		AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
		AMap.OnMapClickListener, AMap.OnMapLongClickListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
		RouteSearch.OnRouteSearchListener, DetailDispatcher.DetailListener,
		RouteSearchDispatcher.RouteListener, InfoDispatcher.InfoListener {
	/**
	 * Set to true in onDestroy, so other code can tell the activity has been torn down.
	 */
	boolean destroyed;

	/*
	 * 打开地址编辑窗口
	 */
	public static void launch(Context context, String title, String ad,
			String cusID, String addOpeID, double lat, double lng,
			String cimMapID) {
		// Starts EdtDialog, not this activity, passing the marker's text, the customer, the
		// operator and map IDs and the coordinates as extras; the operator ID is stored under the
		// key "addOpenID". FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
		Intent i = new Intent(context, EdtDialog.class);
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("ad", ad);
		b.putString("cusID", cusID);
		b.putDouble("lat", lat);
		b.putDouble("lng", lng);
		b.putString("cimMapID", cimMapID);
		b.putString("addOpenID", addOpeID);
		i.putExtras(b);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/*
	 * 标题栏
	 */
	private ImageButton back;
	private Button more;

	private TextView title;
	private ShowLinkmanAdapter adapter;

	/*
	 * AMap类的成员
	 */
	AMap aMap;
	private MapView mapView;

	private Marker startMarker;

	private Marker endMarker;

	private UiSettings uiSettings;

	private GeocodeSearch geocoder;
	private RouteSearch routeSearch;

	private ProgressDialog progDialog = null;

	/*
	 * 定位成员
	 */
	private Marker ownMarker;		//显示定位位置的marker
	/**
	 * Given by the map in activate and cleared in deactivate; onLocationChanged forwards fixes to
	 * it only while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener locationListener;	//高德官方封装的监听类
	private LocationManagerProxy locationClient;		//高德定位类
	/**
	 * Holds the "desc" extra of the latest location fix, or an empty string when the fix carries
	 * no extras.
	 */
	private String locationDesc = "";						//定位信息的描述

	/*
	 * 要搜索的信息
	 */
	private String pageTitle = "";							//标题
	private String pageSubtitle = "";						//标题
	String customerID;										//客户ID
	private SharedPreferences prefs;						//配置文件
	private String baseUrl;									//链接、端口信息
	private String lastTitle = "";							//上一个页面的标题

	/**
	 * Map ID of the selected address, kept as a string because it goes into the edit intent;
	 * parseCustomerMap parses it back to an int to find the matching address.
	 */
	private String camMapID_1 = "";
	/**
	 * Operator ID of the selected address, passed to the edit page together with camMapID_1.
	 */
	private String addOpeID_1 = "";

	/*
	 * 逆地理编码得到的地址
	 */
	private String formatAddress;
	/*
	 * 选中的地址信息
	 */
	private HashMap<String, Object> addressObj;

	/*
	 * 地址列表数据
	 */
	private ArrayList<PoiData> poiItems = new ArrayList<PoiData>();
	/**
	 * One map per server address with keys addOpeID, address, addTime, cmiMapID, latitude,
	 * longitude, title and contactList; rebuilt on every parseCustomerMap.
	 */
	private ArrayList<HashMap<String, Object>> addressList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Contacts of the selected address. The list shown in each info window is built from this
	 * field when the window is filled.
	 */
	private ArrayList<HashMap<String, Object>> linkMans = new ArrayList<HashMap<String, Object>>();

	/**
	 * Index into addressList of the selected address; parseCustomerMap sets it to
	 * addressList.size() when no address matches, which the code treats as a new address.
	 */
	private int currentPage = 0;

	/**
	 * Position handed to the edit page and used as the landing point of jumpMarker; set by
	 * addMarker's callers, both geocode replies and the end of a marker drag.
	 */
	LatLng currentLatLng;

	private View infoWindow;
	private BusRouteResult mBusRouteResult;
	private DriveRouteResult mDriveRouteResult;
	private WalkRouteResult mWalkRouteResult;
	
	/**
	 * The three dispatchers are shared singletons; initViews registers this activity as the
	 * listener of each.
	 */
	private RouteSearchDispatcher tracker;
	private InfoDispatcher reporter;
	private DetailDispatcher notifier;
	/*
	 * 缓存对象
	 */
	private CallbackHub cache;
	/*
	 * 需要刷新的数据
	 */
	private boolean isNeedFresh;
	/**
	 * When true, the info window of currentMarker is reopened once parseCustomerMap finishes;
	 * onInfo sets it and onAddressRemoved clears it.
	 */
	private boolean isInfo;

	/**
	 * Map objects and the two route markers are created only on the first call, when aMap is still
	 * null; the geocoder, route search, progress dialog, title-bar buttons and dispatcher
	 * listeners are set up on every call. mapView must already have received onCreate, which
	 * onCreate does before calling this.
	 */
	private void initViews() {
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
			endMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			initMapSettings();
		}
		uiSettings.setZoomControlsEnabled(true);
		geocoder = new GeocodeSearch(this);
		geocoder.setOnGeocodeSearchListener(this);

		progDialog = new ProgressDialog(this);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		back = (ImageButton) findViewById(R.id.back_imbt);
		back.setOnClickListener(this);
		more = (Button) findViewById(R.id.more);
		more.setOnClickListener(this);

		title = (TextView) findViewById(R.id.content_title);
		title.setOnClickListener(this);

		tracker = RouteSearchDispatcher.getInstance();
		tracker.setListener(this);
		
		reporter = InfoDispatcher.getInstance();
		reporter.setListener(this);
		
		notifier = DetailDispatcher.getInstance();
		notifier.setListener(this);
		
		cache = CallbackHub.getInstance();
	}

	/**
	 * Moves the camera to CityLocations.beijingHaidian at zoom 18, tilt 0 and bearing 30, animated
	 * over 1000 ms, then wires the map's click, drag, marker and info-window events to this
	 * activity.
	 */
	private void initMapSettings() {
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(CityLocations.beijingHaidian, 18f,	//设置地图的位置、缩放级别等属性
				0, 30)), 1000, null);
		aMap.setOnMapLongClickListener(this);
		aMap.setOnMarkerDragListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);

		registerMapListeners();

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);

	}

	/**
	 * Adds the info window click and map loaded listeners, which initMapSettings does not register
	 * itself.
	 */
	private void registerMapListeners() {
		// setOnMapClickListener, setOnMarkerClickListener and setInfoWindowAdapter are set here
		// again with the same values as in initMapSettings, so the second assignment has no
		// further effect.
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapLoadedListener(this);
	}

	/*
	 * 处理返回的信息
	 */
	Handler handler = new MapHandler(this);

	/**
	 * Same effect as hideProgress; the route and POI replies call this one.
	 */
	private void dismissProgress() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}



	/**
	 * A fresh view is inflated for every call and also kept in infoWindow; returning a non-null
	 * view makes the map use it as the whole info window.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		fillInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public void onMapLoaded() {

	}

	/**
	 * Location updates start only when no client exists yet; the "lbs" provider is asked for a fix
	 * every 2000 ms or every 10 m moved, and fixes arrive in onLocationChanged.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationClient == null) {
			locationClient = LocationManagerProxy
					.getInstance(this);
			locationClient.requestLocationData(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	/**
	 * Adds a new marker each call and points currentMarker at it; earlier markers stay on the map
	 * until aMap.clear or remove.
	 */
	public void addMarker(LatLng latlng, String title, String info) {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
		// The three icons form an animated marker that cycles blue, red and yellow every 10
		// frames; the camera then zooms to three levels below the map's maximum, so a maximum of
		// 19 gives zoom 16.
		currentMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latlng).title(title).icons(giflist).snippet(info).draggable(true).period(10));
		currentMarker.showInfoWindow();
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, aMap.getMaxZoomLevel()-3), 1000,
				null);
	}

	/**
	 * Fills the custom_info_window layout: title and snippet come from the marker, the contact
	 * list from linkMans, and the edit button gets a MarkerClickListener bound to this marker.
	 */
	public void fillInfoWindow(Marker marker, View view) {
		TextView titleUi = ((TextView) view
		.findViewById(R.id.custom_info_title));
		TextView adressUi = ((TextView) view
		.findViewById(R.id.custom_info_adress));
		
		adressUi.setText(marker.getSnippet());
		titleUi.setText(marker.getTitle());
		
		// A new adapter is built over linkMans every time a window is filled, so it shows whatever
		// list linkMans points to at that moment.
		ShowLinkmanAdapter linkmanAdapter=new ShowLinkmanAdapter(this, linkMans);
		((ListView)view.findViewById(R.id.custom_info_linkmanlist)).setAdapter(linkmanAdapter);
		((Button)view.findViewById(R.id.custom_info_edit_btn)).setOnClickListener(
				new MarkerClickListener(this, marker));
		linkmanAdapter.notifyDataSetChanged();

	}

	public void geocodeAddress(LatLonPoint latlonpoint) {
		// Looks up the address within 200 m of the point using AMap coordinates; the reply arrives
		// in onRegeocodeSearched.
		RegeocodeQuery fromAndTo = new RegeocodeQuery(latlonpoint, 200,
				"autonavi");
		geocoder.getFromLocationAsyn(fromAndTo);// 逆地址编码查询
	}

	/**
	 * Time of the last info-window click in milliseconds, written by onInfoWindowClick.
	 */
	private long lastClickTime = 0;

	/**
	 * Called with an address picked from the list; the reverse-geocode reply comes back later
	 * through onRegeocodeSearched, which reads latlonpoint, markerTitle and markerAddress.
	 */
	@Override
	public void onRouteSearched(LatLonPoint point, String title,
			String address, int index, int operatorID, int mapID) {
		isNeedFresh = false;
		geocodeAddress(point);
		// The reverse-geocode reply places its marker at latlonpoint with markerTitle and
		// markerAddress. onCreate sets latlonpoint to the opened address; a pick from the list
		// sets it here.
		this.latlonpoint = point;
		this.markerTitle = title;
		this.markerAddress = address;
		this.currentPage = index;
		this.camMapID_1 = String.valueOf(mapID);
		this.addOpeID_1 = String.valueOf(operatorID);
		// index must be a valid position in addressList; contactList is the list parseCustomerMap
		// stored for that address.
		linkMans=(ArrayList<HashMap<String, Object>>) addressList.get(index).get("contactList");
		adapter.notifyDataSetChanged();
	}

	/*
	 * 高德官方提供的地理编码的模块 地理编码返回结果回调函数
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// rCode 0 is success; 27 is shown as a network error, 32 as a key error, and any other
		// code is appended to the generic error text.
		hideProgress();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used; its position becomes currentLatLng, is appended to
				// pointsToDraw and gets a marker with the current markerTitle and markerAddress.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLng addr = new LatLng(address.getLatLonPoint().getLatitude(), address
						.getLatLonPoint().getLongitude());
				currentLatLng = addr;
				pointsToDraw.add(addr);
				addMarker(addr, markerTitle, this.markerAddress);
			} else {
				ToastUtils.showToast(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(this, R.string.error_key);
		} else {
			ToastUtils.showToast(this, getString(R.string.error_other)
					+ rCode);
		}

	}

	/**
	 * The marker is placed at latlonpoint rather than at a point from the reply; the reply only
	 * has to contain a formatted address, which is saved in formatAddress.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		hideProgress();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				formatAddress = result.getRegeocodeAddress().getFormatAddress();
				// latlonpoint is the opened address (onCreate) or the one picked from the list
				// (onRouteSearched).
				addMarker(currentLatLng = new LatLng(latlonpoint.getLatitude(),
						latlonpoint.getLongitude()), markerTitle, this.markerAddress);
			} else {
				ToastUtils.showToast(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(this, R.string.error_key);
		} else {
			ToastUtils.showToast(this, getString(R.string.error_other)
					+ rCode);
		}

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
	}

	/**
	 * A successful POI search has no handling; only the error codes are reported.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dismissProgress();
		if (rCode == 0) {

		} else if (rCode == 27) {
			ToastUtils.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(this, R.string.error_key);
		} else {
			ToastUtils.showToast(this, getString(R.string.error_other)
					+ rCode);
		}
	}

	/**
	 * Draws the first bus path with its start and target markers and zooms to fit it. Unlike the
	 * driving and walking replies, the map is not cleared first, so existing markers stay.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dismissProgress();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				mBusRouteResult = result;
				BusPath busPath = mBusRouteResult.getPaths().get(0);

				BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, busPath,
						mBusRouteResult.getStartPos(), mBusRouteResult.getTargetPos());
				// removeFromMap before addToMap leaves the overlay with only the items addToMap
				// draws.
				routeOverlay.removeFromMap();

				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				ToastUtils.showToast(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(this, R.string.error_key);
		} else {
			ToastUtils.showToast(this, getString(R.string.error_other)
					+ rCode);
		}

	}

	/**
	 * Clears every marker and overlay on the map, then draws the first driving path and zooms to
	 * fit it.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dismissProgress();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				mDriveRouteResult = result;
				DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this,
						aMap, drivePath, mDriveRouteResult.getStartPos(),
						mDriveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();

				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				ToastUtils.showToast(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(this, R.string.error_key);
		} else {
			ToastUtils.showToast(this, getString(R.string.error_other)
					+ rCode);
		}

	}

	/**
	 * Same flow as the driving reply: clear the map, draw the first walking path, zoom to its
	 * span.
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dismissProgress();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				mWalkRouteResult = result;
				WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
				aMap.clear();
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkPath, mWalkRouteResult.getStartPos(),
						mWalkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();

				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				ToastUtils.showToast(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(this, R.string.error_key);
		} else {
			ToastUtils.showToast(this, getString(R.string.error_other)
					+ rCode);
		}

	}

	/**
	 * Forward geocoding by name with a progress spinner; the reply goes to onGeocodeSearched,
	 * which hides the spinner.
	 */
	public void geocodeByName(String name) {
		showProgress();
		GeocodeQuery query = new GeocodeQuery(name, "");
		geocoder.getFromLocationNameAsyn(query);// 地理编码查询
	}

	/**
	 * Called after an address was edited: reloads the customer's addresses and updates the current
	 * marker's text, and setting isInfo makes parseCustomerMap reopen its info window.
	 * currentMarker must already exist.
	 */
	@Override
	public void onInfo(String title, String info, String camMapID) {
		isNeedFresh = false;
		loadCustomerMap(customerID);
		currentMarker.setTitle(title);
		currentMarker.setSnippet(info);
		
		this.camMapID_1 = camMapID;
		isInfo = true;
	}

	/*
	 * 自定义信息窗口的渲染
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View view = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		fillInfoWindow(marker, view);
		return view;
	}

	/*
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Called from onPause as well as by the map; clearing locationListener first stops
		// onLocationChanged from forwarding late fixes.
		locationListener = null;
		// Nulling locationClient afterwards lets the next activate create a new client.
		if (locationClient != null) {
			locationClient.removeUpdates(this);
			locationClient.destroy();
		}
		locationClient = null;
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		
	}

	/**
	 * Without a network only a toast is shown and no request is sent. prefs and baseUrl must be
	 * loaded first, which onCreate does through loadServerSettings.
	 */
	public void loadCustomerMap(String customerId) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络未连接", Toast.LENGTH_SHORT).show();
		} else {
			// Posts to CustomerManage.aspx with act=getCustomerMap, the customer ID and the stored
			// loginIdentity, an empty string if none is saved; AdressResponseHandler receives the
			// reply.
			HttpHelper.postParams(baseUrl
					+ "SmartTrade/Mobile/CustomerManage.aspx?" + "act=getCustomerMap"
					+ "&cusID=" + customerId
					+ "&loginIdentity=" + prefs.getString("loginIdentity", ""), null,
					new AdressResponseHandler(this));
		}
	}

	/**
	 * Called after an address was deleted: isInfo is cleared so the reload does not reopen an info
	 * window, then the current marker and everything else is removed from the map.
	 */
	@Override
	public void onAddressRemoved() {
		isNeedFresh = false;
		isInfo = false;
		currentMarker.hideInfoWindow();
		loadCustomerMap(customerID);
		currentMarker.remove();
		aMap.clear();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		lastClickTime = System.currentTimeMillis();
		if (System.currentTimeMillis() - lastClickTime > 2000) {
			lastClickTime = System.currentTimeMillis();
		} else {
			marker.hideInfoWindow();
		}
	}

	/**
	 * Both lists are emptied first, so a failed parse leaves only the addresses read before the
	 * failing entry.
	 */
	public void parseCustomerMap(String result) {
		if (addressList != null) {
			addressList.clear();
		}
		if (poiItems != null) {
			poiItems.clear();
		}
		try {
			// Every address and contact field is read with getInt, getString or getJSONArray, so a
			// missing key throws JSONException and ends the parse at the catch below.
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objectAddress = (JSONObject) jsonArray.opt(i);
				int addOpeID = objectAddress.getInt("addOpeID");
				String address = objectAddress.getString("address");
				String addTime = objectAddress.getString("addTime");
				int cmiMapID = objectAddress.getInt("cmiMapID");
				String latitude = objectAddress.getString("latitude");
				String longitude = objectAddress.getString("longitude");
				String txtTitle = objectAddress.getString("title");
				ArrayList<HashMap<String, Object>> contactList = new ArrayList<HashMap<String, Object>>();
				JSONArray contactArray = objectAddress
						.getJSONArray("contactList");
				for (int j = 0; j < contactArray.length(); j++) {
					JSONObject objectContact = (JSONObject) contactArray.opt(j);
					int caAddressID = objectContact.getInt("caAddressID");
					int caIsBillingAdd = objectContact.getInt("caIsBillingAdd");
					int caIsCompanyAdd = objectContact.getInt("caIsCompanyAdd");
					int caIsShippingAdd = objectContact
							.getInt("caIsShippingAdd");
					String caJob = objectContact.getString("caJob");
					String caLinkMan = objectContact.getString("caLinkMan");
					String caMobilePhone = objectContact
							.getString("caMobilePhone");
					HashMap<String, Object> mapContact = new HashMap<String, Object>();
					mapContact.put("caAddressID", caAddressID);
					mapContact.put("caIsBillingAdd", caIsBillingAdd);
					mapContact.put("caIsCompanyAdd", caIsCompanyAdd);
					mapContact.put("caIsShippingAdd", caIsShippingAdd);
					mapContact.put("caJob", caJob);
					mapContact.put("caLinkMan", caLinkMan);
					mapContact.put("caMobilePhone", caMobilePhone);
					contactList.add(mapContact);
				}
				HashMap<String, Object> mapAddress = new HashMap<String, Object>();
				mapAddress.put("addOpeID", addOpeID);
				mapAddress.put("address", address);
				mapAddress.put("addTime", addTime);
				mapAddress.put("cmiMapID", cmiMapID);
				mapAddress.put("latitude", latitude);
				mapAddress.put("longitude", longitude);
				mapAddress.put("title", txtTitle);
				mapAddress.put("contactList", contactList);
				addressList.add(mapAddress);
			}
			// Second pass copies each address into a PoiData for the popup list; pageIndex carries
			// addOpeID and pageCount carries cmiMapID.
			for (int i = 0; i < addressList.size(); i++) {
				PoiData poiItem = new PoiData();
				poiItem.setAddress(addressList.get(i).get("address")
						.toString());
				poiItem.setLocation(new LatLonPoint(Double
						.valueOf(addressList.get(i).get("latitude").toString()),
						Double.valueOf(addressList.get(i).get("longitude")
								.toString())));
				poiItem.setItems((ArrayList<HashMap<String, Object>>) addressList
						.get(i).get("contactList"));
				// hashCode of an Integer is its own value, so an addOpeID of 42 is stored as 42.
				poiItem.setPageIndex(addressList.get(i).get("addOpeID")
						.hashCode());
				poiItem.setPageCount(addressList.get(i).get("cmiMapID")
						.hashCode());
				poiItem.setName(addressList.get(i).get("title").toString());
				poiItems.add(poiItem);
			}
			// Stops at the first address whose cmiMapID equals camMapID_1. With three addresses
			// and a match at the second, currentPage is 1 and linkMans is its contacts; with no
			// match currentPage ends as 3. An empty list leaves currentPage and linkMans
			// unchanged.
			for (int i = 0; i < addressList.size(); i++) {
				if (addressList.get(i).get("cmiMapID").hashCode() == Integer
						.parseInt(camMapID_1)) {
					currentPage = i;
					linkMans=(ArrayList<HashMap<String, Object>>) addressList.get(i).get("contactList");
					break;
				} else {
					currentPage = addressList.size();// 表示新增
				}
			}
			Log.e("联系人比较", "arrindex:" + String.valueOf(currentPage) + "size"
					+ String.valueOf(linkMans.size()));
			adapter.notifyDataSetChanged();
			// isNeedFresh is true only from the end of onCreate until a dispatcher callback clears
			// it, so MapHandler gets message 116 only while it is still set.
			if (isNeedFresh) {
				handler.obtainMessage(116).sendToTarget();
			}
			if (isInfo) {
				currentMarker.showInfoWindow();
			}

		} catch (JSONException e) {
			// Parse errors are only printed; the lists keep whatever was added before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * 开启等待进度条
	 */
	public void showProgress() {
		// progDialog is created in initViews, so this may only run after it.
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	public void loadServerSettings() {
		prefs = getSharedPreferences("ServerSetting", MODE_PRIVATE);
		baseUrl = "http://" + prefs.getString("ip", "") + ":"
				+ prefs.getString("port", "") + "/";
	}

	/**
	 * Only the marker held in ownMarker gets the bounce animation, and only once the map exists;
	 * every clicked marker shows its info window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.equals(ownMarker)) {
			if (aMap != null) {
				jumpMarker(marker);
			}
		}
		marker.showInfoWindow();
		// Returning false leaves the click unconsumed, so the map's own marker-click handling
		// still runs.
		return false;
	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	/**
	 * Must run before any parseCustomerMap or onRouteSearched, both of which notify this adapter.
	 */
	public void createAdapter() {
		adapter = new ShowLinkmanAdapter(this, linkMans);

	}

	/**
	 * Keeps currentLatLng at the dragged position so a later openEditPage sends the new
	 * coordinates.
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
		currentLatLng = new LatLng(marker.getPosition().latitude,
				marker.getPosition().longitude);
	}

	/**
	 * currentLatLng must be non-null here; it is set by addMarker, the geocode replies or the end of a
	 * marker drag.
	 */
	public void openEditPage(Marker marker) {
		// Hides the window before opening the edit dialog and sends the IDs held in addOpeID_1 and
		// camMapID_1.
		marker.hideInfoWindow();
		AdressMap.launch(this, marker.getTitle(), marker.getSnippet(),
				customerID, addOpeID_1,
				currentLatLng.latitude, currentLatLng.longitude, camMapID_1);
	}

	/**
	 * 让标记从上方弹跳落到当前位置
	 */
	public void jumpMarker(final Marker marker) {
		// Animation frames run on a Handler of the calling thread, starting from the current
		// uptime; MarkerAnimator receives the start time, interpolator, start point and marker.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		// The start point is 100 screen pixels above currentLatLng, turned back into map
		// coordinates, so the marker drops from there with a bounce; currentLatLng must be
		// non-null.
		Point startPoint = proj.toScreenLocation(currentLatLng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final BounceInterpolator interpolator = new BounceInterpolator();
		handler.post(new MarkerAnimator(this, start, interpolator,
				startLatLng, marker, handler));
	}

	/**
	 * Every forward-geocode result is appended here; the list is never cleared.
	 */
	private ArrayList<LatLng> pointsToDraw = new ArrayList<LatLng>();
	/**
	 * The point the next reverse-geocode reply puts its marker on.
	 */
	LatLonPoint latlonpoint;
	/**
	 * The marker most recently created by addMarker; onInfo, onAddressRemoved and parseCustomerMap
	 * act on it.
	 */
	private Marker currentMarker;
	/**
	 * IDs read from the intent's addressObj in onCreate; they stay 0 when reading fails.
	 */
	private int camMapID;
	private int addOpeID;
	
	/**
	 * Title and address text for the next marker placed by a geocode reply.
	 */
	private String markerTitle = "";
	String markerAddress = "";

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The more button and the title text open the same popup list of poiItems, anchored on the
		// clicked view.
		switch (v.getId()) {
		case R.id.back_imbt:
			finish();
			break;
		case R.id.more:
			// 弹出列表供修改
			// 创建弹出列表项
			ListPopupMenu<PoiData> lpm = new ListPopupMenu<>(aMap, title);
			lpm.show(v, this, poiItems);
			break;
		case R.id.content_title:
			// 创建弹出列表项
			lpm = new ListPopupMenu<>(aMap, title);
			lpm.show(v, this, poiItems);
			break;
		}
	}

	/**
	 * 生命周期函数
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, and mapView.onCreate must
		// run before initViews calls getMap.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customer_adress_map);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		// Settings and adapter must exist before loadCustomerMap, whose reply builds the request
		// URL from baseUrl and notifies adapter.
		loadServerSettings();
		createAdapter();
		initViews();

		// The intent must carry extras; cusID selects the customer and addressObj is the address
		// that was tapped in the list.
		Bundle b = getIntent().getExtras();
		customerID = b.getString("cusID");
		addressObj = (HashMap<String, Object>) b.getSerializable("addressObj");
		lastTitle = pageTitle;

		// addressObj is read under the key camMapID, while server entries use cmiMapID. If it is
		// null or a key is missing, the exception is swallowed and both IDs keep their defaults of
		// 0.
		try {
			camMapID = Integer.parseInt(addressObj.get("camMapID").toString());
			addOpeID = addressObj.get("addOpeID").hashCode();
		} catch (Exception e) {

		}
		// The string forms of the IDs are what parseCustomerMap and openEditPage use.
		camMapID_1 = String.valueOf(camMapID);
		addOpeID_1 = String.valueOf(addOpeID);
		title.setText(pageSubtitle);

		// The request is sent before isNeedFresh is set below.
		loadCustomerMap(customerID);

		// 处理从地址列表点击进来的地址信息
		try {
			markerTitle = addressObj.get("title").toString();
			markerAddress = addressObj.get("caAddress").toString();
			latlonpoint = new LatLonPoint(
					Double.valueOf(addressObj.get("latitude").toString()),
					Double.valueOf(addressObj.get("longitude").toString()));
		} catch (Exception e) {

		}
		isNeedFresh = true;

	}


	@Override
	protected void onDestroy() {
		// MapView must be told of each lifecycle step by the hosting activity; destroyed is raised
		// so code running later can check it.
		super.onDestroy();
		destroyed = true;
		mapView.onDestroy();
	}

	/*
	 * 设置位置更新
	 *
	 * @see
	 * android.location.LocationListener#onLocationChanged(android.location
	 * .Location)
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix without extras resets locationDesc to an empty string; a null fix leaves it
		// unchanged and is not forwarded.
		if (amapLocation != null) {
			Bundle locBundle = amapLocation.getExtras();
			if (locBundle != null) {
				locationDesc = locBundle.getString("desc");
			} else {
				locationDesc = "";
			}
		}
		if (locationListener != null && amapLocation != null) {
			locationListener.onLocationChanged(amapLocation);
		}

	}

	@Override
	protected void onPause() {
		// Location updates stop here through deactivate; MobclickAgent.onPause pairs with the
		// onResume call for analytics.
		super.onPause();
		mapView.onPause();
		deactivate();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	protected void onResume() {
		// Resumes the map view and analytics session; location updates are not restarted here.
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets the map view save its own state into the same bundle.
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * 地址状态改变时回调
	 *
	 * @see
	 * android.location.LocationListener#onStatusChanged(java.lang.String,
	 * int, android.os.Bundle)
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
