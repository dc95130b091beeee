/*
 * Handles the login HTTP request for LoginAppActivity. onStart shows a non-cancelable progress
 * dialog, but only when none is already stored on the activity. onSuccess passes the decoded body
 * to handleLoginResponse. onFailure shows an error alert unless the activity is exiting. onFinish
 * dismisses the shared progressDialog field and sets it to null.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;

import org.apache.http.Header;

/**
 * Login请求的Callback
 * 
 * 
 */
class LoginResponseCallback extends AsyncHttpResponseHandler {
	final LoginAppActivity activity;

	LoginResponseCallback(LoginAppActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, byte[] body){
		// Decoded with the platform default charset.
		String response = new String(body);
		activity.handleLoginResponse(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] header, byte[] body,Throwable arg) {
		String erroinfo = arg.toString();
		if (activity.exiting == false) {
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setTitle("登录失败!");
			dialog.setMessage(ErrorMessageUtils.getErrorMessage(erroinfo
					.toString()));
			DialogInterface.OnClickListener errorListener = new LoginErrorDialogListener(
					this);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					errorListener);
			dialog.show();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// The null check reuses a progress dialog that another request already put up, rather than
		// stacking a second one.
		if (activity.progressDialog == null) {
			activity.progressDialog  = ProgressDialog.show(activity, "正在登录",
					"请稍后...", true, true);
			// Overrides the cancelable flag passed to show, so the back key cannot dismiss the
			// dialog.
			activity.progressDialog.setCancelable(false);
		}

	}

	@Override
	public void onFinish() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		super.onFinish();
	}
};
