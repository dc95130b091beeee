/*
 * Dialog button listener for LoginAppActivity whose click does nothing, so the button only closes
 * the dialog.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
	final LoginAppActivity activity;

	LoginCancelListener(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
