/*
 * Exercises the main screen after a real login against the stub server. openMainScreen is shared
 * with other test classes; the menu helpers click ExpandableListView rows by flat position,
 * cachedAt and imagePath read the image cache's database row and file, and holds inspects a
 * manager's private listener list by reflection. Each test starts and stops its own server. The
 * message table is cleared after every test because stored rows feed the 消息管理 badge of the next
 * main screen.
 */
package com.prirazo.smarttradehybrid.ui.base;

import static com.prirazo.smarttradehybrid.TestSupport.login;
import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.startServer;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static com.prirazo.smarttradehybrid.ui.message.MessageFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.DownloadQueue;
import com.prirazo.smarttradehybrid.Utils.ImageCache;
import com.prirazo.smarttradehybrid.Utils.StorageUtils;
import com.prirazo.smarttradehybrid.Utils.UrlHasher;
import com.prirazo.smarttradehybrid.Utils.callback.BridgeManager;
import com.prirazo.smarttradehybrid.Utils.callback.CacheCallbackManager;
import com.prirazo.smarttradehybrid.Utils.callback.CallBackOpenToggleManager;
import com.prirazo.smarttradehybrid.Utils.callback.MessageCache;
import com.prirazo.smarttradehybrid.db.DBHelper;
import com.prirazo.smarttradehybrid.ui.aboutwebcontent.webContent;
import com.prirazo.smarttradehybrid.ui.message.MessageFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SmartTradeServer;

/** The main screen, its side menu from the login reply, menu icons through ImageCache, the menu's actions. */
@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityTest {
	SmartTradeServer server;

	/** Logs in through the login screen and opens the main screen it hands over to. */
	public static ActivityController<AppBaseActivity> openMainScreen() throws InterruptedException {
		login();
		Intent intent;
		// The login screen may start other activities before the main screen, so started intents
		// are taken until one targets AppBaseActivity; running out of intents fails the
		// assertNotNull.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("the login screen opened no main screen", intent);
		} while (!AppBaseActivity.class.getName().equals(intent.getComponent().getClassName()));
		// The controller is returned, not the activity, so callers can destroy it later.
		return Robolectric.buildActivity(AppBaseActivity.class, intent).setup();
	}

	static ExpandableListView menu(AppBaseActivity activity) {
		return (ExpandableListView) activity.findViewById(R.id.main_menu_listview);
	}

	static void clickChild(AppBaseActivity activity, int group, int child) {
		ExpandableListView list = menu(activity);
		// performItemClick takes a flat list position, so the group and child pair is packed and
		// converted first.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	public static void clickGroup(AppBaseActivity activity, String name) {
		ExpandableListView list = menu(activity);
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			// The group objects are Maps, as the groupName checks below show, so toString lists
			// their values and a substring match finds the group; no match fails the test.
			if (list.getExpandableListAdapter().getGroup(g).toString().contains(name)) {
				list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
				return;
			}
		}
		throw new AssertionError("no menu group " + name);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object content(AppBaseActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.app_content);
	}

	static long cachedAt(String url) {
		Cursor cursor = DBHelper.getInstance(RuntimeEnvironment.getApplication())
				.rawQuery("select timestamp from imageCache where url = ?", new String[] { url });
		// -1 when the url has no row, so callers can wait for a value above 0.
		long timestamp = cursor.moveToFirst() ? cursor.getLong(0) : -1;
		cursor.close();
		return timestamp;
	}

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		// Clearing the messages keeps rows stored by one test out of the badge count of the next.
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).ExecSQL("DELETE FROM message");
	}

	@Test
	public void menuFromTheLoginReplyOpensPages() throws Exception {
		// Starts from an empty table so the badge counts only the three rows stored here.
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).ExecSQL("DELETE FROM message");
		store("2", "admin", "C0001", "t", "x", "0");
		store("2", "other", "C0001", "t", "x", "0");
		store("9", "other", "C9", "t", "x", "0");
		AppBaseActivity activity = openMainScreen().get();
		ExpandableListView list = menu(activity);
		// Five groups, with 消息管理 at index 3 and 注销登录 at index 4; group 0 has three children.
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
		assertEquals("消息管理", ((Map<?, ?>) list.getExpandableListAdapter().getGroup(3)).get("groupName"));
		assertEquals("注销登录", ((Map<?, ?>) list.getExpandableListAdapter().getGroup(4)).get("groupName"));
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
		String base = "http://127.0.0.1:" + server.port() + "/";
		// the first child's page is the content; the menu icons come from the server into the image cache
		assertTrue(content(activity) instanceof webContent);
		String icon = base + "SmartTrade/Mobile_HTML5/images/workbench.png";
		// The icon is fetched asynchronously, so this polls until its row has a timestamp; the
		// icon view is tagged with its cached file path, which is how it is found.
		waitFor("the menu icon in the image cache", () -> cachedAt(icon) > 0);
		ImageView iconView = (ImageView) list.findViewWithTag(imagePath(icon));
		assertNotNull(iconView);
		assertTrue(new File(imagePath(icon)).exists());
		// this user's unread message and the type 9 one show on 消息管理, another user's does not
		assertEquals("2", messageBadge(list));

		// a child opens its page and closes the menu
		Object first = content(activity);
		activity.openMenu();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.base_menu).getVisibility());
		// Child 1 of group 0 must replace the content with a new webContent, store the page path
		// under indexurl, and hide the menu as INVISIBLE rather than GONE.
		clickChild(activity, 0, 1);
		idle();
		assertTrue(content(activity) instanceof webContent);
		assertNotSame(first, content(activity));
		assertEquals("/pages/customers.html", prefs().getString("indexurl", ""));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.base_menu).getVisibility());

		// Child 0 of group 1 clears the cache and confirms with a toast.
		clickChild(activity, 1, 0);
		idle();
		assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());

		clickGroup(activity, "消息管理");
		idle();
		assertTrue(content(activity) instanceof MessageFragment);
	}

	/** Whether one of the Utils.callback singletons still calls the listener. */
	static boolean holds(Object manager, Object listener) throws Exception {
		// The manager must have a private field named "listeners" holding a List; otherwise this
		// throws and the test fails.
		Field listeners = manager.getClass().getDeclaredField("listeners");
		listeners.setAccessible(true);
		return ((List<?>) listeners.get(manager)).contains(listener);
	}

	@Test
	public void closedPagesAndTheClosedMainScreenAreNoLongerCalled() throws Exception {
		ActivityController<AppBaseActivity> main = openMainScreen();
		AppBaseActivity activity = main.get();
		Fragment page = (Fragment) content(activity);
		Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.base_menu);
		// A page is registered with BridgeManager and CacheCallbackManager while it is the content
		// and must be removed once replaced, so a closed page is never called back; the message
		// fragment follows the same rule.
		assertTrue(holds(BridgeManager.getInstance(), page) && holds(CacheCallbackManager.getInstance(), page));
		clickGroup(activity, "消息管理");
		idle();
		Fragment messages = (Fragment) content(activity);
		assertFalse(holds(BridgeManager.getInstance(), page) || holds(CacheCallbackManager.getInstance(), page));
		assertTrue(holds(BridgeManager.getInstance(), messages));
		clickChild(activity, 0, 0);
		idle();
		assertFalse(holds(BridgeManager.getInstance(), messages));

		// Destroying the main screen must unregister the activity from CallBackOpenToggleManager
		// and the menu fragment from MessageCache.
		assertTrue(holds(CallBackOpenToggleManager.getInstance(), activity) && holds(MessageCache.getInstance(), menu));
		main.destroy();
		assertFalse(holds(CallBackOpenToggleManager.getInstance(), activity) || holds(MessageCache.getInstance(), menu));
	}

	/** The badge on the 消息管理 row: the only row whose name the badge has wrapped in a frame. */
	static String messageBadge(ViewGroup list) {
		// Only rows currently laid out are searched; the badge row is found because its name view
		// is a ViewGroup holding the name at index 0 and the badge at index 1. A hidden badge
		// yields "".
		for (int i = 0; i < list.getChildCount(); i++) {
			View frame = list.getChildAt(i).findViewById(R.id.listmenu_group_name_tx);
			if (frame instanceof ViewGroup) {
				assertEquals("消息管理", ((TextView) ((ViewGroup) frame).getChildAt(0)).getText().toString());
				View badge = ((ViewGroup) frame).getChildAt(1);
				return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
			}
		}
		throw new AssertionError("no badge on the menu");
	}

	static String imagePath(String url) {
		Context context = RuntimeEnvironment.getApplication();
		// Must choose the directory as ImageCache does, its cache dir when external storage is
		// mounted and the app's internal cache dir otherwise, followed by the hashed url; a
		// different choice would make tag lookups and file checks miss.
		return (StorageUtils.isExternalStorageMounted() ? ImageCache.getCacheDirPath(context)
				: context.getCacheDir().getAbsolutePath()) + "/" + UrlHasher.hash(url);
	}

	@Test
	public void downloadTestFetchesAndUnpacksTheWebPackage() throws Exception {
		AppBaseActivity activity = openMainScreen().get();
		clickGroup(activity, "下载文件测试");
		// the download's progress dialog is an AlertDialog too: wait for the success itself
		waitFor("the download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the download a dialog asks whether to unpack; its positive button must extract the
		// package so pages/workbench.html appears under the files dir, which is polled for.
		assertEquals("是否解压？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File page = new File(activity.getFilesDir(), "pages/workbench.html");
		waitFor("the unpacked page", page::exists);
	}

	@Test
	public void doubleBackEndsTheSessionAndTheApp() throws Exception {
		AppBaseActivity activity = openMainScreen().get();
		// A second plain activity shows that the double back finishes every open activity, not
		// only the main screen.
		Activity other = Robolectric.buildActivity(Activity.class).create().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only arms the exit: nothing finishes and islogin stays true; the second
		// finishes both activities and clears islogin.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		assertTrue(prefs().getBoolean("islogin", false));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		assertTrue(other.isFinishing());
		assertFalse(prefs().getBoolean("islogin", true));
	}

	/** A fresh cached file is shown without fetching; an expired one is deleted and fetched again. */
	@Test
	public void imageCacheKeepsFreshFilesAndRefetchesExpiredOnes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DBHelper db = DBHelper.getInstance(context);
		String url = "http://127.0.0.1:" + server.port() + "/SmartTrade/Mobile_HTML5/images/sales.png";
		Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		List<String> loaded = new ArrayList<>();
		ImageCache.ImageCallback callback = (bitmap, tag) -> loaded.add(tag);

		// Seeds the cache by hand: the bitmap at the path ImageCache uses and a row stamped now
		// with past_time 15.
		ImageCache.saveBitmap(imagePath(url), cached);
		ContentValues row = new ContentValues();
		row.put("url", url);
		row.put("timestamp", System.currentTimeMillis());
		row.put("past_time", 15);
		db.insert("imageCache", row);
		ImageView view = new ImageView(context);
		// With a fresh row the callback must not fire, yet the view's tag becomes the cached file
		// path, so the file was shown without a fetch.
		ImageCache.display(url, view, context, callback, false);
		drainDownloads();
		assertTrue("a fresh file was fetched again", loaded.isEmpty());
		assertEquals(imagePath(url), view.getTag());

		// 16 × 86,400,000 = 1,382,400,000 ms back; against a past_time of 15, this age is expected
		// to count as expired, so display must fetch again, call back with the file path and store
		// a newer timestamp.
		long expired = System.currentTimeMillis() - 16L * 24 * 60 * 60 * 1000;
		row.put("timestamp", expired);
		db.update("imageCache", row, "url = ?", new String[] { url });
		ImageCache.display(url, view, context, callback, false);
		waitFor("the expired image fetched again", () -> loaded.contains(imagePath(url)));
		assertTrue(cachedAt(url) > expired);
	}

	static void drainDownloads() throws InterruptedException {
		// A marker task queued on DownloadQueue releases the latch when it runs; the test waits up
		// to 10 seconds, failing otherwise, then idles the main looper so results posted by
		// downloads are delivered.
		CountDownLatch done = new CountDownLatch(1);
		DownloadQueue.getInstance().addTask(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		idle();
	}
}
