/*
 * Drives one activity through Robolectric in a single sequence. It builds the activity with the
 * two extras, reads its title view and the WebView shadow's last URL, fires the WebView client's
 * callbacks by hand, then sends a key and a click. The steps share that one activity and must run
 * in this order, because the dialog and URL checks read whatever state is latest.
 */
package com.prirazo.smarttradehybrid.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prirazo.smarttradehybrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A message's page shows its title and url; back closes it, other keys do not. */
@RunWith(RobolectricTestRunner.class)
public class SmarttradeWebViewTest {
	@Test
	public void showsTheTitleLoadsTheUrlAndBackClosesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmarttradeWebView.class)
				.putExtra("webtitle", "促销通知").putExtra("weburl", "http://127.0.0.1:8888/pages/a.html");
		// setup() runs create, start and resume, so the title is bound and the first load has
		// started before any check runs.
		SmarttradeWebView activity = Robolectric.buildActivity(SmarttradeWebView.class, intent).setup().get();
		assertEquals("促销通知", ((TextView) activity.findViewById(R.id.webview_title_tx)).getText().toString());
		assertEquals("http://127.0.0.1:8888/pages/a.html", shadowOf(activity.webView).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the page finishes: the loading dialog goes; a link opens in the same view
		shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "http://127.0.0.1:8888/pages/a.html");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:8888/b"));
		assertEquals("http://127.0.0.1:8888/b", shadowOf(activity.webView).getLastLoadedUrl());
		// onKeyDown is called directly rather than dispatched, so only the activity's own key
		// handling is tested.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());
		// The on-screen back view, not the hardware back key, is what closes the page here.
		activity.findViewById(R.id.webview_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
