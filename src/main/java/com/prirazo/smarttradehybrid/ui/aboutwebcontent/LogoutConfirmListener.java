/*
 * Handles the confirm button of the forced-logout prompt shown after a failed logout request. It
 * logs the user out locally exactly as a successful logout does: it clears the islogin flag, opens
 * LoginAppActivity, finishes the host activity and sets isdestory.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.content.DialogInterface;
import android.content.Intent;

import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutHandler handler;

	LogoutConfirmListener(LogoutHandler logouthandler) {
		handler = logouthandler;
	}

	// 强制注销
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.content.sharedPreferences.edit().putBoolean("islogin", false)
				.commit();// 更新登录状态
		Intent intent = new Intent();
		intent.setClass(handler.content.getActivity(), LoginAppActivity.class);
		handler.content.startActivity(intent);
		handler.content.getActivity().finish();
		handler.content.isdestory = true;

	}

}
