/*
 * Hosts the app's content fragments behind a sliding menu and a custom action bar. onCreate sets
 * up the menu, opens the ServerSetting preferences and then calls loadMenuItems. That method
 * parses the stored menu JSON into parallel group and child lists and commits the menu fragment
 * plus a first content fragment. The activity also registers as the toggle listener and starts the
 * UpdataOnlineStatic service. Menu taps come back through onMenuSelected, which by function id and
 * item name opens messages, asks about logout, downloads the web package, notifies cache listeners
 * or shows a new webContent. It also clears WebView data, exits on a double back press and reports
 * pause and resume to the analytics agent.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.ExitApplication;
import com.prirazo.smarttradehybrid.Utils.UpdataOnlineStatic;
import com.prirazo.smarttradehybrid.Utils.UrlEncoder;
import com.prirazo.smarttradehybrid.Utils.ZipExtractTask;
import com.prirazo.smarttradehybrid.Utils.callback.BridgeManager;
import com.prirazo.smarttradehybrid.Utils.callback.CacheCallbackManager;
import com.prirazo.smarttradehybrid.Utils.callback.CallBackOpenToggleManager;
import com.prirazo.smarttradehybrid.Utils.callback.MessageCache;
import com.prirazo.smarttradehybrid.Utils.http.HttpHelper;
import com.prirazo.smarttradehybrid.ui.fragment.MainMenuFragment;
import com.prirazo.smarttradehybrid.ui.aboutwebcontent.webContent;
import com.prirazo.smarttradehybrid.ui.message.MessageFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的Activity，带侧滑菜单及自定义ActionBar
 *
 */
public class AppBaseActivity extends SlidingActivity implements CallBackOpenToggleManager.OnToggleListener,
		MainMenuFragment.OnMenuSelectedListener {

	/**
	 * Set in onCreate before loadMenuItems reads it, and reset by initServerSettings.
	 */
	SharedPreferences serverPrefs;
	private ArrayList<String> groupNames = new ArrayList<String>();
	/**
	 * groupList and childList are filled in step: index i holds a group's name and that group's
	 * child maps, each with "childName" and "url".
	 */
	private ArrayList<HashMap<String, String>> groupList = new ArrayList<HashMap<String, String>>();
	private ArrayList<ArrayList<HashMap<String, Object>>> childList = new ArrayList<ArrayList<HashMap<String, Object>>>();
	public SlidingMenu slidingMenu;
	private BridgeManager bridge;
	private MessageCache sessionHelper;
	private CallBackOpenToggleManager callBackOpenToggle;
	private String serverUrl;
	boolean isDestroyed;
	/**
	 * 显示Loading框的Dialog
	 */
	Dialog dialog;
	private CacheCallbackManager cacheCallback;

	ProgressDialog progressDialog;

	@Override
	public void onMenuSelected(int groupPosition, String childName, String tag, String functionid) {

		// For function id "000" the item name picks the local action; names are matched with
		// contains for the first two and with equals for the download test.
		if (functionid.equals("000")) {
			if (childName.contains("消息管理")) {
				MessageFragment messageFragment = new MessageFragment();
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				trans.replace(R.id.app_content, messageFragment).commit();
				slidingMenu.showContent();
			} else if (childName.contains("注销登录")) {
				showLogoutDialog();
			} else if (!childName.equals("清除缓存") && childName.equals("下载文件测试")) {
				initServerSettings();
				String url = serverUrl + "smarttrade/Mobile_HTML5/AndroidWeb.zip";
				String fileDirPath = this.getFilesDirPath();
				String path = fileDirPath + "/" + "AndroidWeb.zip";
				downloadFile(url, path);
			}
		}

		if (functionid.equals("500")) {
			if (childName.equals("清除缓存")) {
				// Every registered webContent receives clearWebViewCache and passes its WebView
				// back to clearWebView.
				cacheCallback.notifyListeners();
			} else {
				// For function id "500" the tag is used as the page url, which webContent
				// completes against the server root.
				webContent salesmanWorkbench = webContent.getInstance(tag);
				FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
				trans.replace(R.id.app_content, salesmanWorkbench);
				trans.commit();
				slidingMenu.showContent();
			}

		}
	}

	/**
	 * 清理webview的缓存,数据库,历史记录等
	 * 
	 * @param webView
	 */
	public void clearWebView(WebView webView) {
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		// CookieSyncManager.createInstance must run before getInstance, which throws otherwise.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();

		try {
			// The try keeps a failure while deleting the databases from stopping the folder
			// cleanup below.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is the same folder webContent set as its app cache path.
		final String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		File file = new File(cacheDirPath);
		File file2 = new File(this.getCacheDir() + "/" + "webviewCache");
		if (file2.exists()) {
			deleteRecursively(file2);
		}
		if (file.exists()) {
			deleteRecursively(file);
		}
		Toast.makeText(this, "缓存清理成功", Toast.LENGTH_SHORT).show();
	}

	public void deleteRecursively(File file) {
		// Depth first: children are removed before their directory, because File.delete does not
		// remove a directory that still has contents.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
			file.delete();
		}
	}

	public void downloadFile(String url, String path) {
		File file1 = new File(path);
		// The request's response goes to ApkDownloadHandler together with the target file.
		HttpHelper.sendRequest(url, new ApkDownloadHandler(this, file1));

	}

	@Override
	public void openMenu() {
		// runOnUiThread runs the toggle at once on the UI thread, or posts it there when called
		// from another thread.
		runOnUiThread(new GotoMenuRunnable(this));
	}

	public void setCustomActionBar(int layoutId) {

		ActionBar actionBar = getActionBar();
		// The null check covers windows that have no action bar.
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View actionBarView = inflater.inflate(layoutId, null);

			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

			actionBar.setCustomView(actionBarView, lp);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		}
	}

	public void setupSlidingMenu() {
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowDrawable(R.drawable.drawer_shadow);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// The offset resource sets how much of the content stays visible when the menu is open.
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置slidingmenu渐变的效果 当菜单拉动的时候从0.35->1
		slidingMenu.setFadeDegree(0.35f);
		// 设置触摸的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	public void loadMenuItems() {
		// Clears the old entries so that calling this again does not duplicate menu items.
		if (groupNames != null) {
			groupNames.clear();
		}
		if (groupList != null) {
			groupList.clear();
		}
		if (childList != null) {
			childList.clear();
		}
		try {
			// Expects {"function":[{"displayNam":…,"items":[{"displayNam":…,"url":…}]}]}. On a
			// parse error, whatever was added before the error is kept and the fragments below are
			// still committed.
			String items = serverPrefs.getString("items", "");
			JSONObject jsonObjectAllData = new JSONObject(items);
			JSONArray functionArr = jsonObjectAllData.getJSONArray("function");

			for (int i = 0; i < functionArr.length(); i++) {
				// 父菜单
				JSONObject jsonObject = (JSONObject) functionArr.opt(i);
				String groupName = jsonObject.getString("displayNam");
				JSONArray childFunctionArr = jsonObject.getJSONArray("items");

				// 子菜单
				ArrayList<HashMap<String, Object>> child = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < childFunctionArr.length(); j++) {
					JSONObject childJsonObject = (JSONObject) childFunctionArr.opt(j);
					String childName = childJsonObject.getString("displayNam");
					String url = childJsonObject.getString("url");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("childName", childName);
					map.put("url", url);
					child.add(map);
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("groupName", groupName);
				groupList.add(map);
				childList.add(child);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		fTransaction.replace(R.id.base_menu, MainMenuFragment.newInstance());
		// When the "bool" extra is true and the first group has a child, the first child's url
		// opens in webContent; in every other case MessageFragment is shown.
		boolean bool = getIntent().getExtras().getBoolean("bool");
		if (bool) {
			if (childList != null && childList.size() > 0) {
				if (childList.get(0).size() > 0) {
					fTransaction.replace(R.id.app_content, webContent.getInstance(childList.get(0).get(0).get("url").toString()));
				} else {
					fTransaction.replace(R.id.app_content, new MessageFragment());
				}
			} else {
				fTransaction.replace(R.id.app_content, new MessageFragment());
			}

		} else {
			fTransaction.replace(R.id.app_content, new MessageFragment());
		}
		fTransaction.commit();
	}

	
	/**
	 * 显示退出对话框
	 * 
	 */
	public void showLogoutDialog() {
		// "是" logs out through LogoutConfirmListener; "否" only closes the dialog.
		new AlertDialog.Builder(this).setTitle("确认").setMessage("是否注销登录？").setPositiveButton("是", new LogoutConfirmListener(this)).setNegativeButton("否", new DismissClickListener(this)).show();
	}

	/**
	 * 显示询问是否要解压的对话框
	 * 
	 */
	public void showUnzipDialog() {
		new AlertDialog.Builder(this).setTitle("确认").setMessage("是否解压？").setPositiveButton("是", new UnzipConfirmListener(this)).setNegativeButton("否", new UnzipCancelListener(this)).show();
	}

	/**
	 * 获取默认文件路径
	 * 
	 * @return
	 */
	public String getFilesDirPath() {
		return this.getFilesDir().getAbsolutePath();
	}

	/**
	 * 初始化服务器设置
	 */
	public void initServerSettings() {
		serverPrefs = getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);
		serverUrl = "http://" + serverPrefs.getString("ip", "") + ":" + serverPrefs.getString("port", "") + "/";
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		initServerSettings();
		// Encodes the stored username and loginIdentity into the query, and sends no body;
		// LogoutResponseHandler handles the reply.
		String url = serverUrl + "SmartTrade/Mobile/ClearLoginUser.aspx" + "?user_name=" + UrlEncoder.encode(serverPrefs.getString("username", "")) + "&loginIdentity=" + UrlEncoder.encode(serverPrefs.getString("loginIdentity", ""));
		HttpHelper.postParams(url, null, new LogoutResponseHandler(this));
	}

	/**
	 * 解压包
	 */
	public void unzipWebPackage() {
		String zipPath = this.getFilesDirPath() + "/" + "AndroidWeb.zip";
		String filePath = this.getFilesDirPath();
		// Extracts AndroidWeb.zip from the files directory into that same directory.
		ZipExtractTask zipExtractTask = new ZipExtractTask(zipPath, filePath, this, true);
		zipExtractTask.execute();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_content);
		// The behind view is the sliding menu panel; setupSlidingMenu then styles it.
		setBehindContentView(R.layout.frame_menu);

		setupSlidingMenu();
		// Must be set before loadMenuItems, which reads "items" from it.
		serverPrefs = getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);
		loadMenuItems();
		setCustomActionBar(R.layout.actionbar_port_layout);

		bridge = BridgeManager.getInstance();
		sessionHelper = MessageCache.getInstance();
		callBackOpenToggle = CallBackOpenToggleManager.getInstance();
		callBackOpenToggle.addListener(this);
		cacheCallback = CacheCallbackManager.getInstance();
		// Started on every onCreate; onDestroy decides whether to stop it.
		startService(new Intent(this, UpdataOnlineStatic.class));
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		// Unregisters so the toggle singleton keeps no reference to a destroyed activity.
		callBackOpenToggle.removeListener(this);
		// a notification's new main screen keeps the keep-alive; only a logout ends it
		if (!serverPrefs.getBoolean("islogin", false)) {
			// The service is stopped only when islogin is false, as after the double-back exit
			// clears it.
			stopService(new Intent(this, UpdataOnlineStatic.class));
		}
		super.onDestroy();
	}

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// A 2000 ms window: a press at t=0 shows the toast, a second at t=1500 exits, and one
			// at t=2500 would show the toast again and restart the window.
			if (currentTime - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
			} else {
				// islogin is cleared before finish so that onDestroy stops the keep-alive service.
				serverPrefs.edit().putBoolean("islogin", false).commit();// 清除登录
				this.finish();
				ExitApplication.getInstance().finishAll();
			}
			// Consuming the key stops the default back handling from finishing the activity on the
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 页面跟踪
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics agent sees each visible period of
		// this activity.
		MobclickAgent.onPause(this);

	}

	// 页面跟踪
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
