/*
 * Exercises the login screen against the stub server. TestSupport helpers start the server, save
 * its address and open a ready screen. Tests then type credentials, wait for the background login
 * and check the shared preferences, the next started activity and the server's own session state.
 * Server behaviour is switched per test through its settings map before the screen opens, because
 * the screen reads those settings while starting. The server's private sessions map is read by
 * reflection to confirm what the app sent after login, and the @After hook stops any server a test
 * started.
 */
package com.prirazo.smarttradehybrid.ui.login;

import static com.prirazo.smarttradehybrid.TestSupport.loginScreen;
import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.saveServer;
import static com.prirazo.smarttradehybrid.TestSupport.startServer;
import static com.prirazo.smarttradehybrid.TestSupport.typeAndLogin;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.AsyncGeocoder;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.SmartTradeServer;

/** The login screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginAppActivityTest {
	/**
	 * The Robolectric application the screen itself runs in, so its preferences, start queue and
	 * system services are the ones the screen uses.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private SmartTradeServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static LoginAppActivity open() {
		return Robolectric.buildActivity(LoginAppActivity.class).setup().get();
	}

	/**
	 * Matches a substring of the message and polls, since these dialogs come from background work
	 * that finishes on the main thread.
	 */
	private static AlertDialog dialogSaying(String text) throws InterruptedException {
		waitFor("a dialog saying " + text, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(LoginAppActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The device token the server keeps for a session. */
	private String sessionToken(String loginIdentity) {
		// Reads the private sessions map of SmartTradeServer by field name, so renaming sessions
		// or token there breaks this helper. A reflective failure becomes an AssertionError that
		// fails the test. If the identity has no session, session is null and getClass throws a
		// NullPointerException.
		try {
			Field sessions = SmartTradeServer.class.getDeclaredField("sessions");
			sessions.setAccessible(true);
			Object session = ((Map<?, ?>) sessions.get(server)).get(loginIdentity);
			Field token = session.getClass().getDeclaredField("token");
			token.setAccessible(true);
			return (String) token.get(session);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void loginStoresTheSessionSendsTheTokenAndOpensTheMainScreen() throws Exception {
		server = startServer();
		LoginAppActivity activity = loginScreen();
		// With the server's default settings, the verify-code button stays invisible and the
		// address line is gone.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.getButton).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.login_adress_txt).getVisibility());
		// Ticks the save-password box so the credentials are stored and filled in again the next
		// time the screen opens.
		activity.findViewById(R.id.is_save_password_iv).performClick();
		// the push service's registration id changed since the screen opened: the new one is sent after login
		app.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE).edit().putString("registrationId", "token-2").commit();
		typeAndLogin(activity, "admin", "123456");
		// islogin becomes true once the background login has stored its result, so every check
		// below runs after that point.
		waitFor("the login", () -> prefs().getBoolean("islogin", false));

		SharedPreferences p = prefs();
		String id = p.getString("loginIdentity", "");
		assertEquals("admin", p.getString("username", ""));
		assertEquals("123456", p.getString("password", ""));
		assertEquals("1", p.getString("opeID", ""));
		assertEquals("C0001", p.getString("customerCode", ""));
		assertEquals("SmartTrade/Mobile_HTML5/", p.getString("basePath", ""));
		assertTrue(p.getBoolean("savspassword", false));
		// items and jsoninfomation hold JSON strings, and both must carry the same loginIdentity
		// as the plain preference.
		assertEquals(id, new JSONObject(p.getString("items", "")).getJSONObject("loginmessage").getString("loginIdentity"));
		assertTrue(new JSONObject(p.getString("items", "")).getJSONArray("function").length() > 0);
		assertEquals(id, new JSONObject(p.getString("jsoninfomation", "")).getString("loginIdentity"));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AppBaseActivity.class.getName(), next.getComponent().getClassName());
		// The bool extra set to true opens the main screen normally; the message tests start it
		// with false to land on the message center.
		assertTrue(next.getBooleanExtra("bool", false));
		assertTrue(activity.isFinishing());
		// The changed registration id reaches the server in the background, so the test polls the
		// server's session until it reads token-2.
		waitFor("the device token at the server", () -> "token-2".equals(sessionToken(id)));

		// A second screen shows the saved user name and password because the box was ticked.
		LoginAppActivity again = open();
		assertEquals("admin", again.userNameEdit.getText().toString());
		assertEquals("123456", again.passwordEdit.getText().toString());
	}

	@Test
	public void initParamsAskForTheVerifyCodeAndTheAddress() throws Exception {
		server = startServer();
		server.settings.put("NeedClientidentifier", "true");
		server.settings.put("NeedGPSWhenLogin", "true");
		// Location permissions and both providers must be present for the screen to ask for fixes.
		// The geocoder shadow then answers any coordinates with this one address.
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "上海市浦东新区世纪大道100号");
		shadowOf(AsyncGeocoder.geocoder(app)).setFromLocation(Collections.singletonList(address));

		LoginAppActivity activity = loginScreen();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.getButton).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.testNum).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_adress_txt).getVisibility());
		// A network-provider fix stamped with the current time, which the stubbed geocoder turns
		// into the address line that the screen shows.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.5);
		fix.setTime(System.currentTimeMillis());
		locations.simulateLocation(fix);
		waitFor("the address", () -> text(activity, R.id.login_adress_txt).equals("上海市浦东新区世纪大道100号"));
	}

	@Test
	public void oldServerVersionDisablesLogin() throws Exception {
		server = startServer();
		server.settings.put("ServerVersion", "8.3.1.0");
		LoginAppActivity activity = open();
		assertEquals("错误!", shadowOf(dialogSaying("最低可支持版本为v8.3.2.0")).getTitle().toString());
		assertFalse(activity.findViewById(R.id.loginButton).isEnabled());
	}

	@Test
	public void unreachableServerOffersReconnect() throws Exception {
		int port;
		// Takes the port of a just-closed socket, so nothing listens there and the connection made
		// while the screen opens is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		saveServer("127.0.0.1", String.valueOf(port));
		LoginAppActivity activity = open();
		assertEquals("温馨提示:", shadowOf(dialogSaying("服务器拒绝连接，请检查服务器地址和端口是否正确")).getTitle().toString());
		assertEquals("连接服务器失败，", text(activity, R.id.serverconnect_text));
		assertFalse(activity.findViewById(R.id.loginButton).isEnabled());

		// The stub now starts on that same port, so the reconnect button reaches a server and
		// login becomes enabled again.
		server = SmartTradeServer.start(port);
		activity.findViewById(R.id.serverconnect_reconnet).performClick();
		waitFor("login enabled", () -> activity.findViewById(R.id.loginButton).isEnabled());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		server = startServer();
		// A wrong password gets the server's own error text in a dialog; islogin stays false and
		// no screen is started.
		typeAndLogin(loginScreen(), "admin", "654321");
		dialogSaying("密码错误");
		assertFalse(prefs().getBoolean("islogin", false));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAndNoNetworkToast() throws Exception {
		server = startServer();
		LoginAppActivity activity = loginScreen();
		typeAndLogin(activity, "", "123456");
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		typeAndLogin(activity, "admin", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		// Clearing the active network makes the login button toast instead of connecting. A newly
		// opened screen shows its own, longer no-network toast while starting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		typeAndLogin(activity, "admin", "123456");
		assertEquals("您的网络未连接", ShadowToast.getTextOfLatestToast());
		open();
		assertEquals("您的网络未连接，请检查网络，谢谢！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void verifyCodeIsSentCountedDownAndCompared() throws Exception {
		server = startServer();
		server.settings.put("NeedClientidentifier", "true");
		LoginAppActivity activity = loginScreen();
		Button get = (Button) activity.findViewById(R.id.getButton);
		// Requesting a code starts a 60 second countdown and makes the button unclickable until
		// the countdown ends.
		get.performClick();
		waitFor("the code sent", () -> "获取验证码成功，请注意查看短信".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("60秒", get.getText().toString());
		assertFalse(get.isClickable());
		// verifyCode is the screen's own field, four characters long, and the test builds both a
		// wrong and a right answer from it.
		assertEquals(4, activity.verifyCode.length());

		typeAndLogin(activity, "admin", "123456");
		// With the code field still empty, login is refused with the toast asking to fill in
		// everything.
		assertEquals("请将内容输入完整！", ShadowToast.getTextOfLatestToast());
		// Picks a code that surely differs: if the real one starts with 0, then 1111 cannot equal
		// it, and otherwise 0000 cannot.
		String wrong = activity.verifyCode.startsWith("0") ? "1111" : "0000";
		activity.testNumEdit.setText(wrong);
		typeAndLogin(activity, "admin", "123456");
		assertEquals("你输入的验证码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		// Advancing the paused main looper by 61 seconds runs the whole countdown, so the button
		// gets its idle label back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取", get.getText().toString());

		activity.testNumEdit.setText(activity.verifyCode);
		typeAndLogin(activity, "admin", "123456");
		waitFor("the login", () -> prefs().getBoolean("islogin", false));
	}

	@Test
	public void clearIconsFollowTheText() throws Exception {
		server = startServer();
		LoginAppActivity activity = loginScreen();
		EditText password = activity.passwordEdit;
		// The clear icons follow text changes posted to the main thread, hence the polling; the
		// user name filled in at start already shows its icon.
		waitFor("no password clear icon", () -> activity.passwordClearView.getVisibility() == View.INVISIBLE);
		assertEquals(View.VISIBLE, activity.usernameClearView.getVisibility());
		password.setText("123");
		waitFor("the password clear icon", () -> activity.passwordClearView.getVisibility() == View.VISIBLE);
		activity.usernameClearView.performClick();
		assertEquals("", activity.userNameEdit.getText().toString());
		waitFor("no user name clear icon", () -> activity.usernameClearView.getVisibility() == View.INVISIBLE);

		// a tap on the empty area with no field focused
		assertNull(activity.getCurrentFocus());
		// A tap on the background with no field focused must leave the screen open.
		activity.findViewById(R.id.longin_linearlayout_ui).performClick();
		assertFalse(activity.isFinishing());
	}
}
