/*
 * Receives the callbacks of an asynchronous logout request made for a webContent. onStart shows a
 * progress dialog and onFinish removes it; onSuccess logs out locally, and onFailure offers a
 * forced logout through LogoutConfirmListener or LogoutCancelListener. State lives on content:
 * lo_diaDialog holds the progress dialog, and isdestory marks that the screen has already been
 * left.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

import org.apache.http.Header;

class LogoutHandler extends AsyncHttpResponseHandler {
	final webContent content;

	LogoutHandler(webContent webcontent) {
		content = webcontent;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// Once isdestory is set the host activity is finishing, so no prompt is built on it.
		if (!content.isdestory) {
			String errMessage = error.toString();
			AlertDialog.Builder logout = new AlertDialog.Builder(content.getActivity());
			AlertDialog Dialog = logout.create();
			Dialog.setMessage(ErrorMessageUtils.getErrorMessage(errMessage
					.toString()) + ", 注销不成功，是否强制退出");
			Dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					new LogoutConfirmListener(this));
			Dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new LogoutCancelListener(this));
			Dialog.show();

		}
	}

	@Override
	public void onFinish() {
		if (content.lo_diaDialog != null) {
			content.lo_diaDialog.dismiss();
			content.lo_diaDialog = null;
		}
		super.onFinish();
	}

	@Override
	public void onStart() {
		// The null check keeps a second start from stacking another dialog; onFinish nulls the
		// field so the next request can show one again.
		if (content.lo_diaDialog == null) {
			content.lo_diaDialog = ProgressDialog.show(content.getActivity(),
					null, "正在注销");

		}
		super.onStart();

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String resultString = new String(responseBody);
		// A body containing InvalidLoginIdentity leaves the login state untouched; any other body
		// counts as a completed logout.
		if (resultString.contains("InvalidLoginIdentity")) {

		} else {
			content.sharedPreferences.edit().putBoolean("islogin", false)
					.commit();// 成功注销，更新登录状态
			Intent intent = new Intent();
			intent.setClass(content.getActivity(), LoginAppActivity.class);
			content.startActivity(intent);
			content.getActivity().finish();
			content.isdestory = true;
		}
	}

}
