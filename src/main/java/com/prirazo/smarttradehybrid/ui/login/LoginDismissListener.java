/*
 * Dialog button listener for LoginAppActivity; its click performs no action, so the dialog simply
 * closes.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener {
	final LoginAppActivity activity;

	LoginDismissListener(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
