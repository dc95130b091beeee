/*
 * Dialog-style base activity whose Back handling first passes the key to keyHandlerView when one
 * is set, then decides whether the normal activity handling still runs.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class DialogBaseActivity extends Activity {
	private boolean created = true;
	private boolean consumeKeyEvents = true;
	private View keyHandlerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && keyHandlerView != null) {
			keyHandlerView.onKeyDown(keyCode, event);
			// With consumeKeyEvents false, Back is reported unhandled after forwarding and skips
			// Activity's default handling; otherwise it falls through to super.
			if (!consumeKeyEvents) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
