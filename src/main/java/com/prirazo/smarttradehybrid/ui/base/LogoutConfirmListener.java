/*
 * Positive-button listener for the logout dialog: tapping "是" calls AppBaseActivity.logout, which
 * sends the clear-login request to the server.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final AppBaseActivity activity;

	LogoutConfirmListener(final AppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
