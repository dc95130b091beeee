/*
 * Button listener for the login-failure alert raised by LoginResponseCallback; a click does
 * nothing beyond closing the dialog.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class LoginErrorDialogListener implements DialogInterface.OnClickListener {
	final LoginResponseCallback handler;

	LoginErrorDialogListener(LoginResponseCallback handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
