/*
 * Handles the cancel button of the forced-logout prompt by doing nothing, so the dialog just
 * closes and the user stays logged in.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final LogoutHandler handler;

	LogoutCancelListener(LogoutHandler logouthandler) {
		handler = logouthandler;
	}

	// 取消强制退出
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
