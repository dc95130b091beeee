/*
 * Tests the two ways a session ends after openMainScreen has logged in. One is the menu's 注销登录
 * group with its confirm dialog, including the offer to force the logout when the request fails.
 * The other is the keep-alive service UpdataOnlineStatic, which must end the app once the server
 * drops the login. keepAlive asks the stub server directly for the reply a poll would get, and
 * assertBackAtLogin checks the shared end state: main screen finishing, logged out, login screen
 * started, service stopped.
 */
package com.prirazo.smarttradehybrid.ui.base;

import com.prirazo.smarttradehybrid.TestSupport;
import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.saveServer;
import static com.prirazo.smarttradehybrid.TestSupport.startServer;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static com.prirazo.smarttradehybrid.ui.base.AppBaseActivityTest.clickGroup;
import static com.prirazo.smarttradehybrid.ui.base.AppBaseActivityTest.idle;
import static com.prirazo.smarttradehybrid.ui.base.AppBaseActivityTest.openMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.prirazo.smarttradehybrid.Utils.UpdataOnlineStatic;
import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.SmartTradeServer;

/** Logout from the menu, with the offer to force it; the forced logout by keep-alive. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	SmartTradeServer server;
	ActivityController<AppBaseActivity> main;
	AppBaseActivity activity;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		main = openMainScreen();
		activity = main.get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The server's keep-alive reply for a login identity. */
	String keepAlive(String identity) throws Exception {
		// Requests the keep-alive reply over plain HTTP, bypassing the app, so the test can
		// compare it with what the service stored.
		try (InputStream in = new URL("http://127.0.0.1:" + server.port()
				+ "/SmartTrade/Mobile/Main.aspx?act=keepAlive&loginIdentity=" + identity).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Back at the login screen; the closed main screen stops the keep-alive. */
	void assertBackAtLogin() {
		assertTrue(activity.isFinishing());
		assertFalse(prefs().getBoolean("islogin", true));
		assertEquals(LoginAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Only destroying the controller runs onDestroy, which must stop the keep-alive service.
		main.destroy();
		assertEquals(UpdataOnlineStatic.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void menuLogoutEndsTheSessionAndReturnsToLogin() throws Exception {
		String identity = prefs().getString("loginIdentity", "");
		clickGroup(activity, "注销登录");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the logout", activity::isFinishing);
		assertBackAtLogin();
		// After logout the server's reply for the old identity must contain "FQ", which the test
		// takes as an ended session.
		assertTrue(keepAlive(identity).contains("FQ"));
	}

	@Test
	public void failedLogoutOffersToForceIt() throws Exception {
		// Saving another server address makes the logout request fail, which must bring up a
		// dialog offering to force the logout; its positive button returns to the login screen
		// anyway.
		saveServer("127.0.0.1", "1");
		clickGroup(activity, "注销登录");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The message is checked because the latest AlertDialog is first the confirm dialog.
		waitFor("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("注销不成功"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertBackAtLogin();
	}

	static Object fieldOf(Field field, Object owner) {
		try {
			// Turns the checked IllegalAccessException into an AssertionError so the field can be
			// read inside the waitFor lambdas.
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The keep-alive goes on when a notification of this user reopens the main screen, and ends the app with the session. */
	@Test
	public void keepAliveEndsTheAppOnceTheSessionIsEnded() throws Exception {
		// Opening the main screen started UpdataOnlineStatic; its intent is kept to build the
		// service by hand below.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(UpdataOnlineStatic.class.getName(), started.getComponent().getClassName());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		// A notification for this user's message must reopen AppBaseActivity; with that second
		// main screen set up, destroying the first must not stop the keep-alive.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"A\":\"2\",\"B\":\"admin\",\"C\":\"C0001\",\"D\":\"x\"}"));
		idle();
		Intent reopen = shadowOf(app).getNextStartedActivity();
		assertEquals(AppBaseActivity.class.getName(), reopen.getComponent().getClassName());
		Robolectric.buildActivity(AppBaseActivity.class, reopen).setup();
		main.destroy();
		assertNull("the keep-alive was stopped", shadowOf(app).getNextStoppedService());
		// NoExit turns System.exit into a SecurityException carrying "exit 0", so the app's exit
		// ends the test instead of the JVM; the finally block removes it.
		System.setSecurityManager(new TestSupport.NoExit());
		try {
			UpdataOnlineStatic service = Robolectric.buildService(UpdataOnlineStatic.class, started).create().get();
			Field statusText = UpdataOnlineStatic.class.getDeclaredField("statusText");
			statusText.setAccessible(true);
			// a live session: the reply is kept and the polls go on
			waitFor("the first keep-alive", () -> fieldOf(statusText, service) != null);
			assertEquals(keepAlive(prefs().getString("loginIdentity", "")), fieldOf(statusText, service));
			// Clearing the login on the server ends the session without the service's knowledge.
			new URL("http://127.0.0.1:" + server.port() + "/SmartTrade/Mobile/ClearLoginUser.aspx?loginIdentity="
					+ prefs().getString("loginIdentity", "")).openStream().close();
			try {
				// Thirty seconds of looper time lets the next polls run; a waitFor whose condition
				// is always false can only end early through the exit's SecurityException.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
				waitFor("the forced logout", () -> false);
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			System.setSecurityManager(null);
		}
	}
}
