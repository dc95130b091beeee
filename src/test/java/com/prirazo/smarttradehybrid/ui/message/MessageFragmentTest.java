/*
 * Seeds the message table with six rows for different users and types, then opens the main screen
 * on the message center. The tests check the fragment's list, type tabs, unread badge, open
 * actions, deletes and the unread count it reports to the stub server. Every test starts from the
 * @Before state: the server running, a login done, the table emptied and reseeded, and the start
 * queue cleared. Type 1 rows and other users' rows, except type 9, are left out, so four rows
 * show. One of them is stored as read, so the badge starts at 3. The server's per-session msgCount
 * is read by reflection.
 */
package com.prirazo.smarttradehybrid.ui.message;

import static com.prirazo.smarttradehybrid.TestSupport.login;
import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.startServer;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.adapter.MessageAdapter;
import com.prirazo.smarttradehybrid.db.DBHelper;
import com.prirazo.smarttradehybrid.ui.aboutwebcontent.webChildContent;
import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.SmartTradeServer;

/** The message center lists this user's stored messages by type, opens them and reports the unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SmartTradeServer server;
	private AppBaseActivity activity;
	private MessageFragment fragment;
	private ListView list;

	@Before
	public void openTheMessageCenter() throws Exception {
		server = startServer();
		login();
		// Emptying the table first makes the list, and the row order table() returns, depend only
		// on the six rows below.
		DBHelper.getInstance(app).ExecSQL("DELETE FROM message");
		store("2", "admin", "C0001", "页面", "pages%2Fworkbench.html", "0");
		store("2", "other", "C0001", "别人的", "x", "0");
		store("3", "admin", "C0001", "详情", "详情内容", "0");
		store("8", "admin", "C0001", "通知", "通知内容", "1");
		store("1", "admin", "C0001", "类型1", "x", "0");
		store("9", "other", "C9", "链接", "http://example.org/", "0");
		// the main screen as an opened notification starts it: on the message center
		activity = Robolectric.buildActivity(AppBaseActivity.class,
				new Intent(app, AppBaseActivity.class).putExtra("bool", false)).setup().get();
		// Idling lets the fragment transaction and the list loading finish before the views are
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		fragment = (MessageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.app_content);
		list = (ListView) fragment.getView().findViewById(R.id.message_manage_listview);
		// Clears the intents started during login and setup, so each test reads only its own
		// starts.
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void stopServer() {
		// @Before starts the server, so it is stopped here without a null check.
		server.stop();
	}

	/** Stores a pushed message as MyReceiver does. */
	public static void store(String type, String user, String customer, String title, String text, String read) {
		ContentValues values = new ContentValues();
		values.put("nofition_content", title);
		values.put("message_message", text);
		values.put("message_time", "2024-05-01 10:00:00");
		values.put("message_isread", read);
		values.put("message_type", type);
		values.put("messagre_userid", user);
		values.put("message_customerCode", customer);
		values.put("message_callid", "7");
		values.put("calMovementTypeID", "1");
		values.put("message_calUrl", "pages/call.html");
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).insert("message", values);
	}

	private List<String> shown() {
		List<String> titles = new ArrayList<String>();
		// visibleMessages is the fragment's current filtered list in display order, so an index
		// here is a list position.
		for (Map<String, String> row : fragment.visibleMessages) {
			titles.add(row.get("nofition_content"));
		}
		return titles;
	}

	private String badge() {
		// A hidden badge reads as empty, which is how a tab with no unread message shows.
		return fragment.badgeView.getVisibility() == View.VISIBLE ? fragment.badgeView.getText().toString() : "";
	}

	/** "title:isread" of the stored rows, oldest first. */
	private List<String> table() {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = DBHelper.getInstance(app).rawQuery("SELECT nofition_content, message_isread FROM message", null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + ":" + cursor.getString(1));
		}
		cursor.close();
		return rows;
	}

	private void tab(int position) {
		((Spinner) fragment.getView().findViewById(R.id.above_spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the dialog's 确定 (its negative button here). */
	private void confirm(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(String title) {
		// Clicks the row whose title matches, at its position in visibleMessages.
		shadowOf(list).performItemClick(shown().indexOf(title));
	}

	/** The unread count the server holds for the current session (setAndroidMsgCount). */
	private String reportedCount() {
		// Same reflective read as in the login test, keyed by the identity now in preferences, so
		// after a new login the new session is read.
		try {
			Field sessions = SmartTradeServer.class.getDeclaredField("sessions");
			sessions.setAccessible(true);
			Object session = ((Map<?, ?>) sessions.get(server)).get(prefs().getString("loginIdentity", ""));
			Field count = session.getClass().getDeclaredField("msgCount");
			count.setAccessible(true);
			return (String) count.get(session);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void listsThisUsersMessagesNewestFirstAndOpensAPageMessage() throws Exception {
		// Newest first, which reverses the insert order. Another user's type 2 row and the type 1
		// row are missing.
		assertEquals(List.of("链接", "通知", "详情", "页面"), shown());
		assertEquals("3", badge());
		open("页面");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(SmarttradeWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("页面", page.getStringExtra("webtitle"));
		// The stored text pages%2Fworkbench.html is decoded to a path and joined to the server
		// address.
		assertEquals("http://127.0.0.1:" + server.port() + "/pages/workbench.html", page.getStringExtra("weburl"));
		// Opening marks the row read and drops the badge from 3 to 2. The new count then reaches
		// the server in the background.
		assertTrue(table().contains("页面:1"));
		assertEquals("2", badge());
		waitFor("the unread count on the server", () -> "2".equals(reportedCount()));
	}

	@Test
	public void tabsFilterByTypeAndTheBadgeCountsTheTabsUnread() {
		// Spinner positions 1 to 4 filter types 2, 3, 8 and 9, and 0 shows all; (i + 1) % 5 visits
		// 1, 2, 3, 4 and then 0. The type 8 notice is stored read, so its tab badge is empty.
		String[][] tabs = { { "[页面]", "1" }, { "[详情]", "1" }, { "[通知]", "" }, { "[链接]", "1" }, { "[链接, 通知, 详情, 页面]", "3" } };
		for (int i = 0; i < tabs.length; i++) {
			tab((i + 1) % 5);
			assertEquals(tabs[i][0], shown().toString());
			assertEquals(tabs[i][1], badge());
		}
	}

	@Test
	public void detailNoticeAndLinkMessagesOpenAsTheirTypeSays() {
		// A detail page joins the server address, the basePath saved at login and the message's
		// call URL.
		String detailPage = "http://127.0.0.1:" + server.port() + "/SmartTrade/Mobile_HTML5/pages/call.html";
		// the row's open button of a type 3 message opens its linked page and marks it read
		View row = fragment.messageAdapter.getView(shown().indexOf("详情"), null, list);
		row.findViewById(R.id.message_open_rc_detail).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(webChildContent.class.getName(), intent.getComponent().getClassName());
		assertEquals(detailPage, intent.getBundleExtra("url").getString("url"));
		assertTrue(table().contains("详情:1"));
		// the same row view, recycled for a type 3 message without a call id, hides the button
		HashMap<String, String> noCall = new HashMap<String, String>(fragment.visibleMessages.get(shown().indexOf("详情")));
		// Emptying the call id and binding through a new adapter onto the same row view checks
		// that getView hides the button again, rather than keeping the visibility from the earlier
		// bind.
		noCall.put("message_callid", "");
		View recycled = new MessageAdapter(activity, new ArrayList<HashMap<String, String>>(List.of(noCall))).getView(0, row, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.message_open_rc_detail).getVisibility());

		// Clicking a detail row shows its text in a dialog, and confirming it opens the same
		// detail page.
		open("详情");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("详情内容", shadowOf(dialog).getMessage().toString());
		confirm(dialog);
		Bundle url = shadowOf(app).getNextStartedActivity().getBundleExtra("url");
		assertEquals(detailPage, url.getString("url"));

		// A notice only shows its text. A link opens the web view and is marked read, which leaves
		// the page message as the only unread one, so the badge shows 1.
		open("通知");
		assertEquals("通知内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		open("链接");
		intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SmarttradeWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://example.org/", intent.getStringExtra("weburl"));
		assertTrue(table().contains("链接:1"));
		assertEquals("1", badge());
	}

	@Test
	public void longPressDeletesClearAllDeletesTheShownAndMenuOpens() {
		int position = shown().indexOf("页面");
		// Calls the long-click listener directly with the row's position; confirming its dialog
		// deletes that row from both the table and the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(List.of("链接", "通知", "详情"), shown());
		assertFalse(table().toString().contains("页面"));
		assertEquals("2", badge());

		// Tab 4 shows only the link message. Clear-all then deletes just the shown rows and keeps
		// the rest of the table, including another user's row and the type 1 row.
		tab(4);
		fragment.getView().findViewById(R.id.message_delecte_ibt).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(List.of(), shown());
		assertEquals(List.of("别人的:0", "详情:0", "通知:1", "类型1:0"), table());

		assertFalse(activity.findViewById(R.id.base_menu).isShown());
		// the badge's frame, under the button's id, holds the menu button
		((ViewGroup) fragment.badgeView.getParent()).getChildAt(0).performClick();
		// Idling lets the menu open before isShown is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.findViewById(R.id.base_menu).isShown());
	}

	@Test
	public void anExpiredLoginLogsInAgainAndResendsTheCount() throws Exception {
		String expired = "expired-session";
		// Replacing the stored identity with one the server holds no session for makes the next
		// count report need a fresh login. The app then saves a new identity and sends the count
		// again, which opening the detail message triggers by marking it read.
		prefs().edit().putString("loginIdentity", expired).commit();
		open("详情");
		waitFor("the new login", () -> !expired.equals(prefs().getString("loginIdentity", "")));
		waitFor("the count resent", () -> "2".equals(reportedCount()));
		assertNotEquals(expired, prefs().getString("loginIdentity", ""));
	}
}
