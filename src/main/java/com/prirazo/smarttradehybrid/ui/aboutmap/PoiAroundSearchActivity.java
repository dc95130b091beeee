/*
 * Lets the user pick their current address. It takes one location fix from the AMap location
 * service, searches points of interest within 2000 m, shows them in a pull-to-refresh list and on
 * the map, and returns the chosen one. Every exit sets result code 400 with adtitle, adcontent,
 * adlat and adlon. These carry the item's values after a pick and "0" after the back button or the
 * 12-second location timeout. The activity itself is the timeout Runnable posted on handler, and
 * the location, search and list callbacks share query, poiResult, currentPage and resultAddrsss.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.DateUtils;
import com.prirazo.smarttradehybrid.Utils.ToastUtils;
import com.prirazo.smarttradehybrid.adapter.PoiAddressAdapter;
import com.prirazo.smarttradehybrid.wigts.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PoiAroundSearchActivity extends FragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, AMapLocationListener, AMap.InfoWindowAdapter,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, PoiSearch.OnPoiSearchListener, XListView.OnXListViewListener, Runnable{
	
	/**
	 * Also acts as a started flag: startLocation does nothing while it is set, and onResume clears
	 * it to allow a restart.
	 */
	private AMap aMap;
    /**
     * Province, city and district text from the fix; it is prefixed to each result's snippet.
     */
    private String address;
	private ProgressDialog progressDialog = null;// 搜索时进度条
	private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiOverlay poiOverlay;// poi图层
    private List<PoiItem> poiItems;// poi数据
    private String city;
	
	//高德定位
	private LocationManagerProxy locationManager = null;
	/**
	 * Kept from the fix so that onRefresh can repeat the search around the same point.
	 */
	private LatLonPoint searchPoint;
	private AMapLocation location;
	private Handler handler = new Handler();
	
	private XListView listView;
	private PoiAddressAdapter adapter;
	private ImageButton back_imbt;
	private TextView content_title;
	/**
	 * List rows keyed title, content, lat and lon; the adapter shows them and onItemClick returns
	 * them.
	 */
	private ArrayList<HashMap<String, String>> resultAddrsss = new ArrayList<HashMap<String, String>>();
	/**
	 * Set true by onRefresh so the next result replaces the rows; onLoadMore sets it false so
	 * results are appended.
	 */
	private boolean refresh;
	private Spinner spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.poiaroundsearch_activity);
		back_imbt = (ImageButton) findViewById(R.id.back_imbt);
		content_title = (TextView) findViewById(R.id.content_title);
		content_title.setText("请选择您当前的地址");
			back_imbt.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.poi_address_listview);
		
		adapter = new PoiAddressAdapter(this, resultAddrsss);
		listView.setAdapter(adapter);
		// Load-more stays off until a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		
		startLocation();
		showProgress();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the same code 400 as a real pick, with "0" in every field in place of an
		// address.
		case R.id.back_imbt:
			 Intent intent = new Intent(); 
			 Bundle bundle = new Bundle();
		     //往Bundle中存放数据 
			 bundle.putString("adtitle", "0");
			 bundle.putString("adcontent", "0");
			 bundle.putString("adlat", "0");
			 bundle.putString("adlon", "0");
		     //将Bundle传递给intent 
		     intent.putExtras(bundle);
		     setResult(400, intent);
			finish();
			break;
		}
	}
	
	private void startLocation() {
        // The guard on aMap makes repeat calls no-ops once the map is fetched. It requests
        // network-based updates every 2000 ms or 20 m with GPS enabled, and posts this activity's
        // run as a 12-second timeout.
        if (aMap == null) {
        	//高德定位
        	locationManager = LocationManagerProxy.getInstance(this);
			locationManager.setGpsEnable(true);
        	//   参数（定位方式：网络、GPS定位），（时间间隔：单位ms）距离间隔:单位m 
        	locationManager.requestLocationData("lbs", 2000, 20, this);
        	handler.postDelayed(this, 12000);
        	
            aMap = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();
        }
    }
	
	
	/**
	 * Reuses the existing dialog and does not let the user cancel it.
	 */
	private void showProgress() {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在搜索附近您的位置...");
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Stops and destroys the location client, then nulls it; onResume uses that null to decide on
	 * a restart. It also dismisses the progress dialog.
	 */
	private void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
		dismissProgress();
	}
	
	/**
	 * Ends both the refresh and load-more indicators and stamps the refresh time.
	 */
	private void refreshList() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.getCurrentDateTime());
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as handled, so the hardware Back key does not close the screen;
		// the screen closes through back_imbt, a list pick or the timeout.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			
		}
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		
	}

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only the first non-null fix is used. It is stored, which also stops run from timing out
        // and onResume from restarting, and it starts an empty-keyword search around the point.
        // Then location updates stop.
        if(location != null)
        {
        	this.location = location;
        	Double geoLat = location.getLatitude();
        	Double geoLng = location.getLongitude();
    		//获取位置信息
        	address = location.getProvince() + location.getCity() + location.getDistrict();
        	LatLonPoint latLonPoint = new LatLonPoint(geoLat, geoLng);
        	searchPoint = new LatLonPoint(geoLat, geoLng);
        	city = location.getCity();
        	doSearch("", "", location.getCity(), latLonPoint);
        	stopLocation();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only when no fix has arrived and the client was stopped, for example by
		// onPause. It drops the pending timeout so that a fresh 12 seconds starts, and clears aMap
		// so that startLocation gets past its guard.
		if (location == null && locationManager == null) {// 暂停时停止的定位重新开始
			handler.removeCallbacks(this);
			aMap = null;
			startLocation();
			showProgress();
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the screen pauses.
		stopLocation();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		dismissProgress();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// rCode 0 means success. 27 and 32 show the network and key error strings, and any other
		// code is shown after the generic error text.
		dismissProgress();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// Results are used only when their query equals the current query field, so
				// replies to an earlier query are dropped.
				if (result.getQuery().equals(query)) {
				poiResult = result;
				poiItems = poiResult.getPois();
				List<SuggestionCity> suggestionCities = poiResult
						.getSearchSuggestionCitys();
		if(refresh) {
			resultAddrsss.clear();
		}
				// Each result becomes a row whose content is the address prefix plus the result's
				// snippet.
				if (poiItems != null && poiItems.size() > 0) {
					for(int i=0; i<poiItems.size(); i++) {
						PoiItem item = poiItems.get(i);
						LatLonPoint lp = item.getLatLonPoint();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("title", item.getTitle());
						map.put("content", address + item.getSnippet());
						map.put("lat", String.valueOf(lp.getLatitude()));
						map.put("lon", String.valueOf(lp.getLongitude()));
						resultAddrsss.add(map);
					}
					adapter.notifyDataSetChanged();
					refreshList();
					// A page holds at most 10 items, so 10 results enable load-more and 7 disable
					// it.
					if(poiItems.size() > 9) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
					// Old markers are cleared and only this page's results are drawn, then the
					// camera zooms to fit them.
					aMap.clear();// 清理之前的图标
					poiOverlay = new PoiOverlay(aMap, poiItems);
					poiOverlay.removeFromMap();
					poiOverlay.addToMap();
					poiOverlay.zoomToSpan();
				} else if (suggestionCities != null
						&& suggestionCities.size() > 0) {
				} else {
					ToastUtils.showToast(PoiAroundSearchActivity.this, R.string.no_result);
				}
				}
			} else {
				ToastUtils.showToast(PoiAroundSearchActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(PoiAroundSearchActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(PoiAroundSearchActivity.this, R.string.error_key);
		} else {
			ToastUtils.showToast(PoiAroundSearchActivity.this, getString(R.string.error_other)
					+ rCode);
		}
	}
	
	/**
	 * 开始进行poi搜索
	 */
	protected void doSearch(String keyword, String category, String city, LatLonPoint latLonPoint) {
		// Always restarts at page 0 with 10 items per page. The new query is stored before
		// searching so that onPoiSearched accepts only its reply. Nothing is searched when the
		// point is null.
		aMap.setOnInfoWindowClickListener(null);
		currentPage = 0;
		query = new PoiSearch.Query(keyword, category, city);
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		if (latLonPoint != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 2000, true));// 设置搜索区域为以lp点为圆心，其周围2000米范围
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}
	
	/**
	 * 根据用户选择的poiId进行poi详细搜索
	 */
	public void searchPoiDetail(String poiId) {
		// Needs a search to have been made already, because it reuses poiSearch.
		if (poiSearch != null && poiId != null) {
			poiSearch.searchPOIDetailAsyn(poiId);
		}
	}
	
	/**
	 * 选择某一个popiitem时会调用此接口
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Maps the clicked marker to its overlay index to look up the POI id. Returning false
		// leaves the click unconsumed.
		if (poiOverlay != null && poiItems != null && poiItems.size() > 0) {
			int poiIndex = poiOverlay.getPoiIndex(marker);
			searchPoiDetail(poiItems.get(poiIndex).getPoiId());
		}
		return false;
	}
	
	/**
	 * 获取下一页
	 */
	public void loadNextPage() {
		if (query != null && poiSearch != null && poiResult != null) {
			// With a page count of 3, pages 0 to 2 exist. At currentPage 1, 2 > 1 loads page 2; at
			// currentPage 2 the test fails and the no-result toast shows.
			if (poiResult.getPageCount() - 1 > currentPage) {
				currentPage++;
				query.setPageNum(currentPage);// 设置查后一页
				poiSearch.searchPOIAsyn();
			} else {
				ToastUtils.showToast(PoiAroundSearchActivity.this, R.string.no_result);
			}
		}
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// refresh is set after the asynchronous search starts, but before its reply arrives, so
		// the reply still replaces the rows.
		doSearch("", "", city, searchPoint);
		refresh = true;
		currentPage = 0;
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Clearing refresh makes the next page append to the rows already shown.
		refresh = false;
		loadNextPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		//返回页面并传递值
		 Intent intent = new Intent(); 
		 Bundle bundle = new Bundle();
	     //往Bundle中存放数据 
		 bundle.putString("adtitle", resultAddrsss.get(position-1).get("title"));
		 bundle.putString("adcontent", resultAddrsss.get(position-1).get("content"));
		 bundle.putString("adlat", resultAddrsss.get(position-1).get("lat"));
		 bundle.putString("adlon", resultAddrsss.get(position-1).get("lon"));
	     //将Bundle传递给intent 
	     intent.putExtras(bundle);
	     setResult(400, intent);
		finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent != spinner) {
			
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if (parent != spinner) {
		}
	}
	/**
	 * Timeout callback posted by startLocation. It does nothing once a fix exists; otherwise it
	 * toasts, stops location and returns the "0" result.
	 */
	@Override
	public void run() {
		//超时
    	if(this.location == null) {
			ToastUtils.showToast(PoiAroundSearchActivity.this, "定位失败，请检查您的网络或者gps");
    		stopLocation();
    		Intent intent = new Intent(); 
   		 	Bundle bundle = new Bundle();
   		 	bundle.putString("adtitle", "0");
   		 	bundle.putString("adcontent", "0");
   		 	bundle.putString("adlat", "0");
   		 	bundle.putString("adlon", "0");
   		 	intent.putExtras(bundle);
   		 	setResult(400, intent);
   		 	finish();
    	}
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
