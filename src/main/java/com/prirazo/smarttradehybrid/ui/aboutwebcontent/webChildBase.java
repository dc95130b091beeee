/*
 * Base activity for a full-screen WebView page: a subclass calls onCreate(Bundle, String) with the
 * address, which wires the layout, the handlers and the JavaScript bridges, then loads the page.
 * Pages call back through the android interface (webJavaScript) to request a location fix, pick a
 * nearby place, open an address map, read stored user info or leave with a result. Location
 * results from AMap and from the place picker both end in a javascript:setLocation call carrying
 * an address/lat/lon JSON string. The preferences store, m_webview and the progress dialog are
 * shared by these paths; location stops on pause, on destroy and after a 12-second timeout.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;
import com.prirazo.smarttradehybrid.ui.aboutmap.AdressMap;
import com.prirazo.smarttradehybrid.ui.aboutmap.PoiAroundSearchActivity;
import com.prirazo.smarttradehybrid.wigts.aboutweb.MyJavaScriptBridge;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class webChildBase extends Activity implements View.OnClickListener,
		AMapLocationListener, Runnable {

	/**
	 * Reset to null at each request and set by each fix; run() reads it after the timeout to tell
	 * whether any fix arrived since the request.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private final int HIDE = 0;// 等待滚动条关闭
	private final int SHOW = HIDE + 1;// 等待滚动条开启
	private final int FAIL = SHOW + 1;// 等待滚动条关闭
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Posts the 12-second timeout check (run) on the main thread; the check is never removed, so
	 * it may fire after location has already stopped, where stopLocation then only dismisses the
	 * dialog again.
	 */
	private Handler locationhandler = new Handler();
	private ProgressDialog progDialog;
	WebView m_webview = null;
	/**
	 * Created in initHandler and given to MyJavaScriptBridge; the separate handler field below
	 * serves the login call.
	 */
	Handler m_handler = null;
	static webContent salesmanWorkbench;
	/** 返回按钮 */
	private ImageButton btn_back;
	/** 二级页面标题 */
	TextView txt_title;

	/** 加载不成功提示语 */
	TextView txt_errorTextView;
	/** 刷新按钮 */
	Button btn_refreshButton;
	/** 页面加载后加载 */
	RelativeLayout rl_onloadLayout;
	/** 页面加载不成功布局 */
	LinearLayout ll_onload_faiLayout;
	/** 页面链接地址 */
	private String url;
	/** 判断页面是否加载成功 */
	boolean isloadSuc;
	public Object mObject;
	/** 获取数据成功 */
	static final int GET_INDETITY_SUC = 500;
	/** 获取数据失败 */
	static final int GET_INDETITY_SUC_FAL = 503;
	/** 页面错误 */
	static final int ERROR = 404;
	private static final int GET_LOGOUT_LITY = 800;
	/** 结束刷新 */
	private static final int FINISHREFRESH = 3;
	/** ProgressDialog */
	ProgressDialog dialog;
	/** 本地数据存储 */
	private SharedPreferences sharedPreferences;

	public static final int CAMERA = 1;

	/**
	 * Only dismisses; progDialog is kept so that showProgressDialog reuses the same instance.
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}

	}

	/**
	 * Must run after initHandler, because MyJavaScriptBridge receives m_handler at construction
	 * and would otherwise get null. It exposes two JavaScript objects, myjavascript and android,
	 * and disables the cache so every load fetches the page again.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		m_webview = (WebView) this.findViewById(R.id.myweb);

		m_webview.getSettings().setSupportZoom(false);// 设置不支持缩放
		m_webview.getSettings().setBuiltInZoomControls(false);// 设置不可以手动缩放
		m_webview.getSettings().setJavaScriptEnabled(true);
		m_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		m_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0指滚动条不占用空间，可滚动
		m_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_webview.addJavascriptInterface(
				new MyJavaScriptBridge(this, m_handler), "myjavascript");
		m_webview.addJavascriptInterface(new webJavaScript(), "android");
		m_webview.setWebViewClient(new WebChildViewClient(this));
		m_webview.setWebChromeClient(new WebChildChromeClient(this));

	}

	private void initHandler() {
		m_handler = new WebChildStateHandler(this);
	}

	/**
	 * Posts the load to the view's message queue instead of loading right away; the work itself is
	 * done by WebChildLoadRunnable.
	 */
	private void loadUrl(WebView web, String url) {
		web.post(new WebChildLoadRunnable(this, web, url));

	}

	/**
	 * Style, cancelability and message are set on every call because the instance is reused. The
	 * user cannot cancel it, so only a fix, stopLocation or the timeout closes it.
	 */
	private void showProgressDialog() {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在定位...");
		progDialog.show();

	}

	/**
	 * The null check and reset let onPause, onDestroy and run all call this in turn: a later call
	 * finds null and only dismisses the dialog again.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
		dissmissProgressDialog();
	}

	private Handler handler;

	/**
	 * The handler is built here rather than in onCreate, so it exists before any page can call
	 * getloginIdentity.
	 */
	public webChildBase() {
		super();
		this.handler = new WebChildHandler(this);
	}

	/**
	 * Copies the stored loginIdentity into the jsoninfomation JSON text, writes it back and
	 * returns the identity read at the start. When jsoninfomation is absent, its empty default
	 * fails to parse: the JSONException is printed, nothing is written, and the identity is still
	 * returned.
	 */
	public String getNewloginIdentity() {
		String logins = sharedPreferences.getString("loginIdentity", "");

		JSONObject jsonLogins;
		try {
			jsonLogins = new JSONObject(sharedPreferences.getString(
					"jsoninfomation", ""));
			jsonLogins.put("loginIdentity",
					sharedPreferences.getString("loginIdentity", ""));
			sharedPreferences.edit()
					.putString("jsoninfomation", jsonLogins.toString())
					.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return logins;

	}

	/**
	 * Builds a JSON object text with the keys address, lat and lon, or returns the empty string on
	 * a JSONException. Example: ("X-Y", "30.1", "120.2") gives
	 * {"address":"X-Y","lat":"30.1","lon":"120.2"}.
	 */
	public String getObjectToJson(String address, String lat, String lon) {
		String json = "";

		try {

			JSONObject js = new JSONObject();

			js.put("address", address);
			js.put("lat", lat);
			js.put("lon", lon);
			json = js.toString();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Starts one location session: updates from the "lbs" provider at most every 2000 ms or every
	 * 10 m, plus a check by run() after 12000 ms. Example: a fix at 3 s sets aMapLocation, so the
	 * check at 12 s leaves updates running; with no fix by 12 s, run() stops location and closes
	 * the spinner.
	 */
	public void initLocationMange() {
		aMapLocation = null;// 超时只看本次定位的结果
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData("lbs",
				2000, 10, this);
		locationhandler.postDelayed(this, 12000);
		showProgressDialog();

	}

	/**
	 * Shows the number with three buttons. The positive button, labelled cancel, has no listener
	 * and only closes the dialog; the SMS and dial buttons go to WebChildSmsListener and
	 * WebChildCallListener with the same number.
	 */
	public void makePhonetel(final String num) {

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setTitle(num);
		builder.setMessage(num);
		builder.setPositiveButton("取消", null);
		builder.setNeutralButton("短信", new WebChildSmsListener(this, num));

		builder.setNegativeButton("拨号", new WebChildCallListener(this, num));
		builder.create();
		builder.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1815 is the place picker started by getLocationInfo. The title and content are
		// joined with a hyphen, so "Park" and "Gate 2" become the address "Park-Gate 2".
		case 1815:
			Bundle bundle = data.getExtras();
			String adtitle = bundle.getString("adtitle");
			String adcontent = bundle.getString("adcontent");
			String lat = bundle.getString("adlat");
			String lon = bundle.getString("adlon");
			String jsonString = getObjectToJson(adtitle + "-" + adcontent, lat,
					lon);
			// A content of "0" returns before anything is sent to the page, which also skips the
			// super call below.
			if (adcontent.equals("0")) {
				return;
			}
			// quote turns the JSON text into an escaped JavaScript string literal, so setLocation
			// receives a string rather than an object literal.
			m_webview.loadUrl("javascript:setLocation(" + JSONObject.quote(jsonString) + ")");
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imbt:
			finish();
			break;

		case R.id.onload_refresh_btn:
			// Reloads the address saved in onCreate; the refresh button is hidden until it is
			// shown again.
			loadUrl(m_webview, url);

			btn_refreshButton.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}

	/** 供网页调用的JS接口 */
	public class webJavaScript {

		/**
		 * Starts a new location session; the result reaches the page later through setLocation,
		 * not as a return value.
		 */
		@JavascriptInterface
		public void getLocationAuto() {
			initLocationMange();
		}

		/**
		 * Hands key back to the caller under result code 400 and closes this screen.
		 */
		@JavascriptInterface
		public void backAction(String key) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
			intent.putExtras(bundle);
			setResult(400, intent);
			finish();

		}

		/**
		 * The chosen place comes back in onActivityResult under request code 1815.
		 */
		@JavascriptInterface
		public void getLocationInfo() {
			Intent intent = new Intent(webChildBase.this,
					PoiAroundSearchActivity.class);
			startActivityForResult(intent, 1815);
		}

		/**
		 * Returns the stored jsoninfomation text, or an empty string when none is stored;
		 * getNewloginIdentity keeps its loginIdentity current.
		 */
		@JavascriptInterface
		public String getUserInfo() {

			return sharedPreferences.getString("jsoninfomation", "");
		}

		// 打开地址地图页面
		@JavascriptInterface
		public void openMapInterface(String json) {
			// Every field read with getString, getInt or getJSONArray is required: a missing key
			// throws, the catch prints it, and no map screen opens. Each contact becomes a map of
			// its IDs, flags and contact fields. addressObj, a HashMap and so Serializable, holds
			// the address fields and that list and goes to AdressMap together with the address,
			// title and cusID.
			try {
				JSONObject jsonObject = new JSONObject(json);
				String camMapID = jsonObject.getString("camMapID");
				String title = jsonObject.getString("title");
				String longitude = jsonObject.getString("longitude");
				String latitude = jsonObject.getString("latitude");
				String caAddress = jsonObject.getString("caAddress");

				String cusID = jsonObject.getString("cusID");

				Map<String, Object> addressObj = new HashMap<String, Object>();

				JSONArray jsonArray = jsonObject.getJSONArray("contactList");

				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
					String caAddressID = jsonObj.getString("caAddressID");
					int caIsBillingAdd = jsonObj.getInt("caIsBillingAdd");
					int caIsCompanyAdd = jsonObj.getInt("caIsCompanyAdd");
					int caIsShippingAdd = jsonObj.getInt("caIsShippingAdd");
					String caJob = jsonObj.getString("caJob");
					String caLinkMan = jsonObj.getString("caLinkMan");
					String caMobilePhone = jsonObj.getString("caMobilePhone");

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("caAddressID", caAddressID);
					map.put("caIsBillingAdd", caIsBillingAdd);
					map.put("caIsCompanyAdd ", caIsCompanyAdd);
					map.put("caJob", caJob);
					map.put("caLinkMan", caLinkMan);
					map.put("caMobilePhone", caMobilePhone);
					map.put("caIsShippingAdd", caIsShippingAdd);
					list.add(map);

				}
				addressObj.put("caAddress", caAddress);
				addressObj.put("latitude", latitude);
				addressObj.put("longitude", longitude);
				addressObj.put("title", title);
				addressObj.put("camMapID", camMapID);
				addressObj.put("contactList", list);
				Intent intent = new Intent(webChildBase.this, AdressMap.class);
				Bundle bundle = new Bundle();
				bundle.putString("adress", caAddress);
				bundle.putString("adtitle", title);
				bundle.putString("cusID", cusID);
				bundle.putSerializable("addressObj", (Serializable) addressObj);
				intent.putExtras(bundle);

				startActivity(intent);

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		/**
		 * Returns nothing to the page; it hands LoginService.login this activity, the
		 * WebChildHandler built in the constructor and the code GET_INDETITY_SUC.
		 */
		@JavascriptInterface
		public void getloginIdentity() {
			LoginService.login(webChildBase.this, handler, GET_INDETITY_SUC);
		}

	}

	/**
	 * Not an Activity override: a subclass calls it from its own onCreate with the page address.
	 * The order matters: views and preferences are set before the page can call into them,
	 * initHandler runs before initWebView so the bridge gets a handler, and url is stored before
	 * loading so the refresh button can reload it.
	 */
	public void onCreate(Bundle savedInstanceState, String webUrl) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewcontent);

		btn_back = (ImageButton) findViewById(R.id.back_imbt);
		btn_back.setOnClickListener(this);

		txt_title = (TextView) findViewById(R.id.content_title);
		txt_errorTextView = (TextView) findViewById(R.id.error_descreption);
		rl_onloadLayout = (RelativeLayout) findViewById(R.id.onload);
		ll_onload_faiLayout = (LinearLayout) findViewById(R.id.onloadfaid);
		btn_refreshButton = (Button) findViewById(R.id.onload_refresh_btn);
		btn_refreshButton.setOnClickListener(this);
		// Hidden at start; onClick hides it again after each reload.
		btn_refreshButton.setVisibility(View.GONE);

		sharedPreferences = getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);// 实例化SharedPreferences

		initHandler();
		initWebView();
		url = webUrl;
		loadUrl(m_webview, url);// 加载界面

	}

	@Override
	public void onDestroy() {
		stopLocation();// 销毁定位
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * Each non-null fix is recorded for the timeout check, converted to address/lat/lon JSON and
	 * sent to the page's setLocation. The address comes from the desc extra and stays empty when
	 * there are no extras. Updates are not stopped here, so later fixes call setLocation again
	 * until onPause or onDestroy.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMApLocation) {

		if (aMApLocation != null) {
			this.aMapLocation = aMApLocation;// 判断超时机制
			Double geoLat = aMApLocation.getLatitude();
			Double geoLng = aMApLocation.getLongitude();
			Bundle locBundle = aMApLocation.getExtras();
			String address = "";
			if (locBundle != null) {
				address = locBundle.getString("desc");
			}

			String json = getObjectToJson(address, String.valueOf(geoLat),
					String.valueOf(geoLng));
			m_webview.loadUrl("javascript:setLocation(" + JSONObject.quote(json) + ")");
			dissmissProgressDialog();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here ends the session whenever the page leaves the foreground, even before the
		// 12-second check.
		stopLocation();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void run() {

		if (aMapLocation == null) {
			stopLocation();
		}
	}

}
