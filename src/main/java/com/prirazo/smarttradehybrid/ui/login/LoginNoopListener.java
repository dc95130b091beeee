/*
 * Holds a LoginAppActivity reference that onClick never reads, so attaching it to a button only
 * lets the dialog close.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

/**
 * 无效DialogListener，什么事情都不干
 * 
 * 
 */
class LoginNoopListener implements DialogInterface.OnClickListener {
	final LoginAppActivity activity;

	LoginNoopListener(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
