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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.prirazo.smarttradehybrid.R;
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
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.SmartTradeServer;

/** J13 logout from the menu and the message center, with the offer to force it; J14 the forced logout by keep-alive. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	SmartTradeServer server;
	AppBaseActivity activity;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		activity = openMainScreen();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The server's keep-alive reply for a login identity. */
	String keepAlive(String identity) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + server.port()
				+ "/SmartTrade/Mobile/Main.aspx?act=keepAlive&loginIdentity=" + identity).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	void assertBackAtLogin() {
		assertTrue(activity.isFinishing());
		assertFalse(prefs().getBoolean("islogin", true));
		assertEquals(LoginAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuLogoutEndsTheSessionAndReturnsToLogin() throws Exception {
		String identity = prefs().getString("loginIdentity", "");
		clickGroup(activity, "注销登录");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the logout", activity::isFinishing);
		assertBackAtLogin();
		assertTrue(keepAlive(identity).contains("FQ"));
	}

	@Test
	public void failedLogoutOffersToForceIt() throws Exception {
		saveServer("127.0.0.1", "1");
		clickGroup(activity, "注销登录");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("注销不成功"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertBackAtLogin();
	}

	/** The message center's logout: an expired login is renewed first (message 800), then ended. */
	@Test
	public void messageCenterLogoutRenewsAnExpiredLoginThenEndsIt() throws Exception {
		clickGroup(activity, "消息管理");
		idle();
		prefs().edit().putString("loginIdentity", "expired").commit();
		// the message center keeps its logout button hidden; its click still leads here
		activity.findViewById(R.id.above_logout_bt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("the logout", activity::isFinishing);
		assertBackAtLogin();
		assertTrue(keepAlive(prefs().getString("loginIdentity", "")).contains("FQ"));
	}

	static Object fieldOf(Field field, Object owner) {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void keepAliveEndsTheAppOnceTheSessionIsEnded() throws Exception {
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(UpdataOnlineStatic.class.getName(), started.getComponent().getClassName());
		System.setSecurityManager(new TestSupport.NoExit());
		try {
			UpdataOnlineStatic service = Robolectric.buildService(UpdataOnlineStatic.class, started).create().get();
			Field statusText = UpdataOnlineStatic.class.getDeclaredField("statusText");
			statusText.setAccessible(true);
			// a live session: the reply is kept and the polls go on
			waitFor("the first keep-alive", () -> fieldOf(statusText, service) != null);
			assertEquals(keepAlive(prefs().getString("loginIdentity", "")), fieldOf(statusText, service));
			new URL("http://127.0.0.1:" + server.port() + "/SmartTrade/Mobile/ClearLoginUser.aspx?loginIdentity="
					+ prefs().getString("loginIdentity", "")).openStream().close();
			try {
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
