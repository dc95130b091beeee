/*
 * Sends the push service's broadcasts to the app, idles the main looper so the receiver runs, and
 * checks what it stores in the message table, which listeners it fires and which screen it starts.
 * The push helper builds the extras JSON with A as type, B as user, C as customer, D as text and L
 * as call URL, as the stored row shows, plus fixed E and F values. Two counters registered as
 * bridge and cache listeners show whether a message refreshed the badges. Tests that need a
 * logged-in user start the stub server and log in first.
 */
package com.prirazo.smarttradehybrid.ui.login;

import static com.prirazo.smarttradehybrid.TestSupport.login;
import static com.prirazo.smarttradehybrid.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.prirazo.smarttradehybrid.Utils.callback.BridgeManager;
import com.prirazo.smarttradehybrid.Utils.callback.MessageCache;
import com.prirazo.smarttradehybrid.db.DBHelper;
import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;
import com.prirazo.smarttradehybrid.ui.message.SmarttradeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;
import stubserver.SmartTradeServer;

/** Push messages reach MyReceiver as the push service's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SmartTradeServer server;
	/**
	 * Counts calls of the listener added to BridgeManager, and is reset to zero before the checks
	 * that expect no refresh.
	 */
	private int menuRefreshes;
	private int cacheRefreshes;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Sends the push service's broadcast with a message of the given type, user and customer. */
	private Intent push(String action, String type, String user, String customer, String text) {
		// setPackage limits the broadcast to this app, so only its own receivers get it.
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_TITLE, "标题" + type);
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"A\":\"" + type + "\",\"B\":\"" + user + "\",\"C\":\"" + customer + "\",\"D\":\"" + text
				+ "\",\"E\":\"7\",\"F\":\"1\",\"L\":\"pages/call.html\"}");
		app.sendBroadcast(intent);
		// The broadcast is delivered through the main looper, so idling it runs the receiver
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the receiver started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void customMessageIsStoredAndRefreshesTheBadgesOnlyForThisUser() throws Exception {
		server = startServer();
		login();
		BridgeManager.getInstance().addListener(() -> menuRefreshes++);
		MessageCache.getInstance().addListener(() -> cacheRefreshes++);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "2", "admin", "C0001", "pages/a.html");
		assertTrue(menuRefreshes > 0 && cacheRefreshes > 0);
		Cursor cursor = DBHelper.getInstance(app).rawQuery("SELECT nofition_content, message_message, message_isread,"
				+ " message_type, messagre_userid, message_customerCode, message_calUrl FROM message", null);
		// The newest row is the last one. The expected string joins title, text, unread flag 0,
		// type, user, customer and call URL.
		assertTrue(cursor.moveToLast());
		assertEquals("标题2|pages/a.html|0|2|admin|C0001|pages/call.html", cursor.getString(0) + "|" + cursor.getString(1)
				+ "|" + cursor.getString(2) + "|" + cursor.getString(3) + "|" + cursor.getString(4) + "|"
				+ cursor.getString(5) + "|" + cursor.getString(6));
		int stored = cursor.getCount();
		cursor.close();
		menuRefreshes = cacheRefreshes = 0;
		// A message for another user, and a type 1 message for this user, are still stored but
		// fire neither listener.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "2", "other", "C0001", "x");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1", "admin", "C0001", "x");
		assertEquals("another user's and type 1 messages refresh no badge", 0, menuRefreshes + cacheRefreshes);
		// Type 9 refreshes the badges whoever the user is.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "9", "other", "C9", "http://example.org/");
		assertTrue("type 9 is everyone's", menuRefreshes > 0 && cacheRefreshes > 0);
		cursor = DBHelper.getInstance(app).rawQuery("SELECT _id FROM message", null);
		// All three later pushes were stored, whatever their user or type.
		assertEquals(stored + 3, cursor.getCount());
		cursor.close();
	}

	@Test
	public void openedNotificationGoesToTheMessageCenterOnlyForThisUser() throws Exception {
		server = startServer();
		login();
		// Drops the intents started by the login, so the first push reads only its own start.
		shadowOf(app).clearNextStartedActivities();
		Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "3", "admin", "C0001", "x");
		assertEquals(AppBaseActivity.class.getName(), started.getComponent().getClassName());
		// bool set to false makes the main screen open on the message center.
		assertFalse("opens on the message center", started.getBooleanExtra("bool", true));
		assertEquals(AppBaseActivity.class.getName(), push(JPushInterface.ACTION_NOTIFICATION_OPENED, "9", "other", "C9", "x").getComponent().getClassName());
		// A notification for another user starts nothing and shows a no-permission dialog instead.
		assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "3", "other", "C0001", "x"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("没有权限"));
	}

	@Test
	public void openedNotificationWhenLoggedOut() {
		// With nobody logged in, a type 9 notification opens its D text as a web URL titled with
		// the push title. Other types lead to login with a not-logged-in dialog.
		Intent started = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "9", "other", "C9", "http://example.org/");
		assertEquals(SmarttradeWebView.class.getName(), started.getComponent().getClassName());
		assertEquals("http://example.org/", started.getStringExtra("weburl"));
		assertEquals("标题9", started.getStringExtra("webtitle"));
		assertEquals(LoginAppActivity.class.getName(), push(JPushInterface.ACTION_NOTIFICATION_OPENED, "2", "admin", "C0001", "x").getComponent().getClassName());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("尚未登录"));
	}
}
