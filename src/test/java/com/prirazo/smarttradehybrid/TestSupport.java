/*
 * Helpers the job tests share, all built on the same ServerSetting preferences the app reads. They
 * start a stub server and point the settings at it, pump the main looper until a condition holds,
 * and drive the login screen through its views. login is the usual entry point; it chains
 * loginScreen, typeAndLogin and a wait for the islogin flag.
 */
package com.prirazo.smarttradehybrid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.SmartTradeServer;

/** Shared steps of the job tests: the server replacement, the saved server, waiting, logging in. */
public final class TestSupport {
	private TestSupport() {
	}

	public static SharedPreferences prefs() {
		// The same preference file that MessageCountUtils and UpdataOnlineStatic read, so values
		// written here are what the app sees.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);
	}

	/** Starts the server replacement on a free port and saves it as the server settings screen does. */
	public static SmartTradeServer startServer() throws Exception {
		// Port 0 lets the server pick a free port, and port() reports the one it got.
		SmartTradeServer server = SmartTradeServer.start(0);
		saveServer("127.0.0.1", String.valueOf(server.port()));
		return server;
	}

	public static void saveServer(String ip, String port) {
		prefs().edit().putString("ip", ip).putString("port", port)
				.putString("smartTradeForAndroidUrl", "http://" + ip + ":" + port + "/").commit();
	}

	/** Runs the main looper until the condition holds (background HTTP calls post to it); fails after 10 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of idle, check and 50 ms sleep give the 10 s limit; idling first runs
		// whatever background work has posted.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		// One last check after the final sleep, so a condition that only just became true still
		// passes; otherwise the message names what was awaited.
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/** Types the user and password into the login screen and presses login, as a person would. */
	public static LoginAppActivity typeAndLogin(LoginAppActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.userName)).setText(user);
		((EditText) activity.findViewById(R.id.passWord)).setText(password);
		// performClick runs the button's own click listener as a tap would, so the login request
		// starts from the screen's code.
		activity.findViewById(R.id.loginButton).performClick();
		return activity;
	}

	/** Opens the login screen and waits until the server's init params have enabled login. */
	public static LoginAppActivity loginScreen() throws InterruptedException {
		LoginAppActivity activity = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
		// Login is usable only once the init params have arrived: the button is enabled and the
		// server connection text is hidden.
		waitFor("the init params", () -> activity.findViewById(R.id.loginButton).isEnabled()
				&& activity.findViewById(R.id.serverconnect_text).getVisibility() == View.INVISIBLE);
		return activity;
	}

	/** Logs in as the seed's user through the login screen; the preferences then hold the session. */
	public static LoginAppActivity login() throws InterruptedException {
		LoginAppActivity activity = loginScreen();
		// These must match the user the stub server is seeded with.
		typeAndLogin(activity, "admin", "123456");
		// islogin turns true once the login completes; ForceLogoutListener is what sets it back to
		// false.
		waitFor("the login", () -> prefs().getBoolean("islogin", false));
		return activity;
	}

	/** Refuses System.exit, so that a test sees the app decide to end instead of ending. */
	public static class NoExit extends SecurityManager {
		/**
		 * Both checkPermission overrides allow everything, so only exit is refused.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// The status goes into the message, e.g. "exit 0", so a test can tell which exit the
			// app chose.
			throw new SecurityException("exit " + status);
		}
	}
}
