/*
 * Drives the child web activity under Robolectric against a stub server that is started and logged
 * into before each test and stopped after it. open builds the activity the way the main page's
 * link does, bridge fetches the object the page registered as "android", and lastUrl reads what
 * the WebView last loaded. Each test calls a bridge method or a WebView client callback directly,
 * then checks the loads, started activities, dialogs or activity result that follow. The main
 * looper is idled after steps because the page posts its work to the main thread.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.TestSupport;
import com.prirazo.smarttradehybrid.ui.aboutmap.AdressMap;
import com.prirazo.smarttradehybrid.ui.aboutmap.PoiAroundSearchActivity;
import com.prirazo.smarttradehybrid.ui.aboutmap.PoiAroundSearchActivityTest;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SmartTradeServer;

/** The child web page and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebChildContentTest {
	private SmartTradeServer server;
	private String url;

	/** Opens the child page with the url as the web page's link hands it on. */
	public static webChildContent open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), webChildContent.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// The url travels inside a Bundle stored under "url", not as a plain string extra,
		// matching what WebContentTest checks the main page sends.
		intent.putExtra("url", bundle);
		// setup runs create, start and resume; the idle after it lets the posted first load reach
		// the WebView before lastUrl reads it.
		webChildContent page = Robolectric.buildActivity(webChildContent.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/** The object the page's script calls as "android". */
	public static webChildBase.webJavaScript bridge(webChildBase page) {
		// The shadow WebView keeps what was passed to addJavascriptInterface, so this is the
		// page's own bridge instance; the cast fails if something else was registered under that
		// name.
		return (webChildBase.webJavaScript) shadowOf(page.m_webview).getJavascriptInterface("android");
	}

	static String lastUrl(webChildBase page) {
		return shadowOf(page.m_webview).getLastLoadedUrl();
	}

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.login();
		url = "http://127.0.0.1:" + server.port() + "/SmartTrade/Mobile_HTML5/customer.html?cusID=1&@openNewWebView=@";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loadsItsUrlAndOpensTheMap() throws Exception {
		webChildContent page = open(url);
		assertEquals(url, lastUrl(page));
		// No progress callback has arrived yet, so the loading view is still expected to show.
		assertEquals(View.VISIBLE, page.findViewById(R.id.onload).getVisibility());

		// The address arrives as JSON text; AdressMap must start with cusID, the caAddress value
		// as "adress" and the whole object as a serializable Map under "addressObj".
		bridge(page).openMapInterface("{\"camMapID\":\"2\",\"title\":\"华东商贸仓库\",\"caAddress\":\"墨玉路88号\","
				+ "\"latitude\":\"31.2946\",\"longitude\":\"121.1589\",\"cusID\":\"1\",\"contactList\":[{\"caAddressID\":13,"
				+ "\"caLinkMan\":\"王强\",\"caJob\":\"仓库主管\",\"caMobilePhone\":\"13800000003\",\"caIsBillingAdd\":0,"
				+ "\"caIsCompanyAdd\":0,\"caIsShippingAdd\":1}]}");
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(AdressMap.class.getName(), map.getComponent().getClassName());
		assertEquals("1", map.getStringExtra("cusID"));
		assertEquals("墨玉路88号", map.getStringExtra("adress"));
		Map<?, ?> address = (Map<?, ?>) map.getSerializableExtra("addressObj");
		assertEquals("2", address.get("camMapID"));
		assertEquals("31.2946", address.get("latitude"));
		assertEquals("121.1589", address.get("longitude"));
	}

	@Test
	public void aFailedLoadRefreshesFromItsButton() {
		webChildContent page = open(url);
		// Calls the page's WebViewClient by hand with -2, WebViewClient's host lookup error code,
		// to fake a failed load without any network.
		shadowOf(page.m_webview).getWebViewClient().onReceivedError(page.m_webview, -2, "unreachable", url);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.btn_refreshButton.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.onloadfaid).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.onload).getVisibility());
		// Loading about:blank first makes the refresh observable: lastUrl returns to url only if
		// the button reloads it.
		page.m_webview.loadUrl("about:blank");
		page.btn_refreshButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(url, lastUrl(page));
		assertEquals(View.VISIBLE, page.findViewById(R.id.onload).getVisibility());
		assertEquals(View.GONE, page.btn_refreshButton.getVisibility());
	}

	@Test
	public void locationGoesToThePage() throws Exception {
		webChildContent page = open(url);
		PoiAroundSearchActivityTest.setPlaces(1);
		// The fix is supplied through PoiAroundSearchActivityTest's helpers and reaches the page
		// asynchronously, hence the polling.
		bridge(page).getLocationAuto();
		PoiAroundSearchActivityTest.locate();
		waitFor("setLocation", () -> lastUrl(page).startsWith("javascript:setLocation("));
		// Cuts off "javascript:setLocation(" and the closing parenthesis, leaving the argument,
		// which is a quoted JSON string literal rather than an object.
		String json = lastUrl(page).substring("javascript:setLocation(".length(), lastUrl(page).length() - 1);
		// Wrapping the literal as {"s": ...} lets JSONObject unescape it: for the argument
		// "{\"lat\":\"1\"}", getString("s") gives {"lat":"1"}, which the outer JSONObject parses.
		JSONObject location = new JSONObject(new JSONObject("{\"s\":" + json + "}").getString("s"));
		assertEquals(String.valueOf(PoiAroundSearchActivityTest.LAT), location.getString("lat"));
		assertEquals(String.valueOf(PoiAroundSearchActivityTest.LON), location.getString("lon"));
		assertTrue(location.getString("address").contains("浦东新区"));

		// a second request that gets no fix ends at the timeout
		bridge(page).getLocationAuto();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Twelve seconds of looper time runs past the page's location timeout, which must close
		// the waiting dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nearbyAddressGoesToThePageUnlessNoneWasPicked() throws Exception {
		webChildContent page = open(url);
		bridge(page).getLocationInfo();
		// getLocationInfo starts PoiAroundSearchActivity for a result instead of locating in
		// place.
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(PoiAroundSearchActivity.class.getName(), started.intent.getComponent().getClassName());

		// This search activity is left to time out; its result is fed back to the page, which must
		// leave its last load at url.
		PoiAroundSearchActivity timedOut = Robolectric.buildActivity(PoiAroundSearchActivity.class, started.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		shadowOf(page).receiveResult(started.intent, shadowOf(timedOut).getResultCode(), shadowOf(timedOut).getResultIntent());
		assertEquals(url, lastUrl(page));

		PoiAroundSearchActivity picked = PoiAroundSearchActivityTest.search(started.intent, 2, 2);
		// Position 1 is expected to give the place whose text starts with 地点0, and that pick must
		// reach the page as setLocation.
		PoiAroundSearchActivityTest.list(picked).performItemClick(null, 1, 1);
		shadowOf(page).receiveResult(started.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
		assertTrue(lastUrl(page), lastUrl(page).startsWith("javascript:setLocation("));
		assertTrue(lastUrl(page), lastUrl(page).contains("地点0-上海市上海市浦东新区世纪大道0号"));
	}

	@Test
	public void backActionReturnsTheKey() {
		webChildContent page = open(url);
		// backAction must finish with result code 400 and the key in extra "key"; WebContentTest
		// shows the main page answering 400 with "refresh" by running getData().
		bridge(page).backAction("refresh");
		assertTrue(page.isFinishing());
		assertEquals(400, shadowOf(page).getResultCode());
		assertEquals("refresh", shadowOf(page).getResultIntent().getStringExtra("key"));
	}

	@Test
	public void reLoginRenewsTheUserInfoAndReloadsTheData() throws Exception {
		webChildContent page = open(url);
		assertTrue(bridge(page).getUserInfo().contains("系统管理员"));
		// commit writes synchronously, so the bridge reads the stale identity at once and logs in
		// again.
		prefs().edit().putString("loginIdentity", "expired").commit();
		bridge(page).getloginIdentity();
		// The new login completes asynchronously, so the test polls until the page is told to run
		// getData().
		waitFor("getData()", () -> "javascript:getData()".equals(lastUrl(page)));
		String identity = prefs().getString("loginIdentity", "");
		assertNotEquals("expired", identity);
		assertEquals(identity, new JSONObject(bridge(page).getUserInfo()).getString("loginIdentity"));
	}
}
