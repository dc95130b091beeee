/*
 * Drives the server settings screen under Robolectric. Small helpers open the activity, type an
 * address and port, press the test button and poll for the dialog that the background connection
 * test shows. Tests then check the saved preferences and the screen started next. A stub server
 * started on port 0 gives a reachable server. A port taken from a just-closed ServerSocket gives a
 * refused connection. The server field is shared only so that the @After hook can stop whatever a
 * test started.
 */
package com.prirazo.smarttradehybrid.ui.login;

import static com.prirazo.smarttradehybrid.TestSupport.prefs;
import static com.prirazo.smarttradehybrid.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.prirazo.smarttradehybrid.R;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SmartTradeServer;

/** The server settings screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class IPAndPortActivityTest {
	private SmartTradeServer server;

	@After
	public void stopServer() {
		// Null when the test never started a server, as in the refused-port and toast tests.
		if (server != null) {
			server.stop();
		}
	}

	private static IPAndPortActivity open() {
		// setup() takes the activity through create, start and resume, so its views and listeners
		// exist before the helpers touch them.
		return Robolectric.buildActivity(IPAndPortActivity.class).setup().get();
	}

	private static EditText edit(IPAndPortActivity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/**
	 * Both fields are set before the click, so the screen's checks and connection test read
	 * exactly these values; an empty string reaches the missing-field toasts.
	 */
	private static void test(IPAndPortActivity activity, String ip, String port) {
		edit(activity, R.id.ip_edittext).setText(ip);
		edit(activity, R.id.port_edittext).setText(port);
		activity.findViewById(R.id.test_button).performClick();
	}

	private static void touch(IPAndPortActivity activity, int id) {
		// Sends only an ACTION_DOWN at (0,0) with no matching UP, so it reaches the view's touch
		// handling without ever completing a click; the clear icons react to it, as the emptied
		// field shows.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static AlertDialog dialogTitled(String title) throws InterruptedException {
		// The connection test finishes off the main thread, so this polls until the latest dialog
		// carries the wanted title; matching the title also passes over any older dialog still
		// recorded.
		waitFor("the dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String nextScreen() {
		// Each call removes one recorded start from the application's queue, so backOpensLogin can
		// check two starts in a row.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void testThenSaveOpensLogin() throws Exception {
		IPAndPortActivity activity = open();
		// Before anything is saved, the fields show the screen's default host and port.
		assertEquals("www.server.example", edit(activity, R.id.ip_edittext).getText().toString());
		assertEquals("8888", edit(activity, R.id.port_edittext).getText().toString());
		// Port 0 lets the OS pick a free port, which is read back through server.port() so the
		// test types the real one.
		server = SmartTradeServer.start(0);
		String port = String.valueOf(server.port());
		test(activity, "127.0.0.1", port);
		assertEquals("测试成功，请点击保存退出", shadowOf(dialogTitled("恭喜！")).getMessage().toString());

		activity.findViewById(R.id.save_button).performClick();
		assertEquals("127.0.0.1", prefs().getString("ip", ""));
		assertEquals(port, prefs().getString("port", ""));
		assertEquals("http://127.0.0.1:" + port + "/", prefs().getString("smartTradeForAndroidUrl", ""));
		assertEquals(LoginAppActivity.class.getName(), nextScreen());
		assertTrue(activity.isFinishing());
		// A freshly opened screen reads the saved ip back from preferences instead of showing the
		// default.
		assertEquals("127.0.0.1", edit(open(), R.id.ip_edittext).getText().toString());
	}

	@Test
	public void failureDialogTellsTheReason() throws Exception {
		int port;
		// Binding port 0 and closing the socket straight away leaves a port with nothing
		// listening, so the test connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		test(open(), "127.0.0.1", String.valueOf(port));
		assertEquals("服务器拒绝连接，请检查服务器地址和端口是否正确",
				shadowOf(dialogTitled("测试失败")).getMessage().toString());
	}

	@Test
	public void emptyFieldsAndNoNetworkToast() {
		IPAndPortActivity activity = open();
		// With the address cleared, the test button stops at the address check before the port or
		// the network is looked at.
		touch(activity, R.id.serverSetting_clear_ipadress);
		assertEquals("", edit(activity, R.id.ip_edittext).getText().toString());
		activity.findViewById(R.id.test_button).performClick();
		assertEquals("请输入IP地址！", ShadowToast.getTextOfLatestToast());

		edit(activity, R.id.ip_edittext).setText("127.0.0.1");
		touch(activity, R.id.serverSetting_clear_port);
		activity.findViewById(R.id.test_button).performClick();
		assertEquals("请输入端口！", ShadowToast.getTextOfLatestToast());

		// With no active network, the screen toasts before it tries to connect, even though both
		// fields are filled.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		test(activity, "127.0.0.1", "8888");
		assertEquals("您的网络未连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyAreaTapWithNoFocusedFieldKeepsTheScreen() {
		IPAndPortActivity activity = open();
		// No view holds focus, so the background tap takes the path with nothing focused, and the
		// screen must stay open.
		assertNull(activity.getCurrentFocus());
		activity.findViewById(R.id.serverset_relativelayout2).performClick();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backOpensLogin() {
		// The on-screen back button and the hardware back key both lead to login; each check uses
		// its own new activity and consumes its own start.
		open().findViewById(R.id.back_button1).performClick();
		assertEquals(LoginAppActivity.class.getName(), nextScreen());
		open().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LoginAppActivity.class.getName(), nextScreen());
	}
}
