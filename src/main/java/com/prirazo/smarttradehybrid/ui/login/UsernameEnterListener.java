/*
 * Triggers doLogin when the username field's keyboard Done action fires; other actions are
 * ignored, and false is returned so the default handling still runs.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UsernameEnterListener implements TextView.OnEditorActionListener {
	final LoginAppActivity activity;

	UsernameEnterListener(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			activity.doLogin();
			break;
		}
		return false;
	}
}
