package com.prirazo.smarttradehybrid.ui.message;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;
import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

import org.apache.http.Header;

/**
 * This class is to handle the response information when connecting to get the 'Logout' result
 * */
class LogoutResponseHandler extends AsyncHttpResponseHandler {
	
	final MessageFragment fragment;
	
	LogoutResponseHandler(MessageFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * we can get this event when the logout request succeeds
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is decoded with the platform default charset. A reply containing
		// "InvalidLoginIdentity" starts a fresh login with request code 800 instead of leaving the
		// screen.
		String response = new String(responseBody);
		if(response.contains("InvalidLoginIdentity")){
			LoginService.login(fragment.getActivity(), fragment.handler, 800);
		}else {
			// This clears the login flag and replaces this activity with the login screen.
			// viewDestroyed is set last, so a later failure callback shows no dialog.
			fragment.prefs.edit().putBoolean("islogin", false).commit();
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), LoginAppActivity.class);
			fragment.startActivity(intent);
			fragment.getActivity().finish();
			fragment.viewDestroyed = true;
		}
	}

	/**
	 * we can get this event when the logout fails
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Once the fragment has moved on to the login screen, no failure dialog is shown.
		if (fragment.viewDestroyed)
			return;
		String errorMsg = error.toString();
		AlertDialog dlg = new AlertDialog.Builder(fragment.getActivity()).create();
		dlg.setMessage(ErrorMessageUtils.getErrorMessage(errorMsg.toString())  + ", 注销不成功，是否强制退出");
		dlg.setButton(AlertDialog.BUTTON_POSITIVE , "确定", new LogoutConfirmListener(this));
		dlg.setButton(AlertDialog.BUTTON_NEGATIVE , "取消", new CancelLogoutListener(this));
		dlg.show();
	}
	
	/**
	 * on start process
	 */
	@Override
	public void onStart() {
		// Only one progress dialog is kept. onFinish() dismisses it and nulls the field, so the next
		// request can show it again.
		if (fragment.progressDialog == null) {
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), null, "正在注销");
		}
		super.onStart();
	}

	/**
	 * finish process
	 */
	@Override
	public void onFinish() {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		super.onFinish();
	}

}
