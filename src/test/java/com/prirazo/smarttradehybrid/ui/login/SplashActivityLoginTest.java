/*
 * Starts the splash activity and polls for the screen it hands over to. The target depends on
 * whether the ServerSetting preferences hold a saved server URL: server settings when they do not,
 * login when they do.
 */
package com.prirazo.smarttradehybrid.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash hands over to the server settings screen, or to login once a server is saved. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityLoginTest {
	/**
	 * The hand-over comes after a delay, so this sleeps and idles the main looper up to 50 times
	 * 100 ms, about five seconds, until an intent is recorded.
	 */
	private Intent next() throws InterruptedException {
		Robolectric.buildActivity(SplashActivityLogin.class).setup();
		Intent intent = null;
		for (int i = 0; i < 50 && intent == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("the splash handed over to no screen", intent);
		return intent;
	}

	@Test
	public void freshInstallGoesToServerSettings() throws Exception {
		assertEquals(IPAndPortActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void savedServerGoesToLogin() throws Exception {
		// Writing this URL key into ServerSetting before the splash opens is what sends it to
		// login.
		RuntimeEnvironment.getApplication().getSharedPreferences("ServerSetting", Context.MODE_PRIVATE).edit()
				.putString("smartTradeForAndroidUrl", "http://127.0.0.1:8888/").commit();
		assertEquals(LoginAppActivity.class.getName(), next().getComponent().getClassName());
	}
}
