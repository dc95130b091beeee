/*
 * Tests the menu's web page fragment inside the main screen. setUp opens the main screen after a
 * login, takes the webContent from app_content with its WebView, and idles so the first load is
 * posted. Tests fire the WebView's chrome and view clients by hand, call the "android" bridge
 * directly, and read the resulting visibility states, loads, dialogs, toasts and started intents.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.startServer;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static com.prirazo.smarttradehybrid.ui.base.AppBaseActivityTest.openMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.SmartTradeServer;

/** The web page of a menu item, its states, its links and its JS bridge `android`. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
	SmartTradeServer server;
	AppBaseActivity activity;
	webContent page;
	WebView web;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		activity = openMainScreen().get();
		page = (webContent) activity.getSupportFragmentManager().findFragmentById(R.id.app_content);
		web = page.m_webview;
		idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins the names of the visible views, so exactly one visible gives "page", "loading" or
	 * "failed", while two visible would give e.g. "pageloading" and fail the checks.
	 */
	String shown() {
		return (web.getVisibility() == View.VISIBLE ? "page" : "")
				+ (page.rl_onloadLayout.getVisibility() == View.VISIBLE ? "loading" : "")
				+ (page.ll_onload_faiLayout.getVisibility() == View.VISIBLE ? "failed" : "");
	}

	@Test
	public void pageLoadsFromTheServerAndShowsItsStates() {
		ShadowWebView shadow = shadowOf(web);
		String url = "http://127.0.0.1:" + server.port() + "/SmartTrade/Mobile_HTML5/pages/workbench.html";
		assertEquals(url, shadow.getLastLoadedUrl());
		assertEquals("loading", shown());
		shadow.getWebChromeClient().onReceivedTitle(web, "业务员工作台");
		// Progress 100 is what switches from loading to the page; the title received before it
		// must end up in txt_title.
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		idle();
		assertEquals("page", shown());
		assertEquals("业务员工作台", page.txt_title.getText().toString());

		// a 404 page's title, then a load error with its refresh button
		shadow.getWebChromeClient().onReceivedTitle(web, "The page cannot be found");
		idle();
		assertEquals("failed", shown());
		shadow.getWebViewClient().onReceivedError(web, -2, "unreachable", url);
		idle();
		assertEquals("failed", shown());
		assertEquals(View.VISIBLE, page.btn_refreshButton.getVisibility());
		// Loading about:blank before each click makes a reload observable as the last url
		// returning to the page url; the activity's above_refresh view must reload the same page
		// too.
		web.loadUrl("about:blank");
		page.btn_refreshButton.performClick();
		idle();
		assertEquals("loading", shown());
		assertEquals(url, shadow.getLastLoadedUrl());
		web.loadUrl("about:blank");
		activity.findViewById(R.id.above_refresh).performClick();
		idle();
		assertEquals(url, shadow.getLastLoadedUrl());
	}

	@Test
	public void aRecreatedViewLoadsTheSameUrl() {
		String url = shadowOf(web).getLastLoadedUrl();
		// Detach and attach rebuild the fragment's view and therefore its WebView, which is why
		// page.m_webview is read again instead of the web field.
		activity.getSupportFragmentManager().beginTransaction().detach(page).commit();
		idle();
		activity.getSupportFragmentManager().beginTransaction().attach(page).commit();
		idle();
		assertEquals(url, shadowOf(page.m_webview).getLastLoadedUrl());
	}

	@Test
	public void bridgeGivesTheUserOpensTheMenuAndClearsTheCache() {
		webContent.webJavaScript bridge = (webContent.webJavaScript) shadowOf(web).getJavascriptInterface("android");
		assertTrue(bridge.getUserInfo().contains("系统管理员"));
		// loSliMenu must show the activity's menu and clearCache must confirm with a toast.
		bridge.loSliMenu();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.base_menu).getVisibility());
		bridge.clearCache();
		idle();
		assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
	}

	/** An expired login: the page asks for a new one, which is stored and handed to its getData(). */
	@Test
	public void reloginStoresTheNewIdentityAndRefreshesThePage() throws Exception {
		prefs().edit().putString("loginIdentity", "expired").commit();
		webContent.webJavaScript bridge = (webContent.webJavaScript) shadowOf(web).getJavascriptInterface("android");
		bridge.getloginIdentity();
		// The re-login is asynchronous, so this polls until the page is told to run getData().
		waitFor("the page's getData()", () -> "javascript:getData()".equals(shadowOf(web).getLastLoadedUrl()));
		String identity = prefs().getString("loginIdentity", "");
		assertNotEquals("expired", identity);
		assertTrue(bridge.getUserInfo().contains(identity));
	}

	@Test
	public void linksCallOrTextAndOpenChildPagesThatRefreshThePage() {
		// A tel: link opens a dialog instead of loading: the negative button starts ACTION_CALL
		// with the same uri, the neutral one an smsto: intent for the same number.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000001");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000001");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("smsto:13800000001", shadowOf(activity).getNextStartedActivity().getDataString());

		String child = "http://127.0.0.1:" + server.port() + "/SmartTrade/Mobile_HTML5/customer.html?cusID=1&@openNewWebView=@";
		// A link with the @openNewWebView=@ marker starts webChildContent with the url in a Bundle
		// under "url"; a result of 400 with key "refresh" must make the page run getData().
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, child);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(webChildContent.class.getName(), open.getComponent().getClassName());
		assertEquals(child, open.getBundleExtra("url").getString("url"));
		shadowOf(activity).receiveResult(open, 400, new Intent().putExtra("key", "refresh"));
		assertEquals("javascript:getData()", shadowOf(web).getLastLoadedUrl());
	}
}
