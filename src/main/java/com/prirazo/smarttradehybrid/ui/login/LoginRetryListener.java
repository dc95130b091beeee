/*
 * Dialog button listener for LoginAppActivity whose click does nothing, so the dialog only closes.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener {
	final LoginAppActivity activity;

	LoginRetryListener(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
