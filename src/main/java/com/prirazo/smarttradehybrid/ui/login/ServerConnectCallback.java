/*
 * Reflects the state of the server connection request on LoginAppActivity's screen. onStart shows
 * a connecting status, hides the reconnect link, and disables and greys out the login button.
 * Success hands the body to applyServerParams and hides both texts. Failure shows the failure
 * status, the reconnect link and an error alert.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;

import org.apache.http.Header;

/**
 * LoginActivity的服务器连接请求Callback
 * 
 * 
 */
class ServerConnectCallback extends AsyncHttpResponseHandler {
	final LoginAppActivity activity;

	ServerConnectCallback(LoginAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, byte[] body) {
		// The body is decoded with the default charset and passed whole to applyServerParams.
		String response = new String(body);
		activity.applyServerParams(response);
		activity.connectStatusText.setVisibility(View.INVISIBLE);
		activity.reconnectText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFailure(int statusCode, Header[] header, byte[] body,Throwable arg) {
		String errorInfo = arg.toString();
		// Skipped while the activity is exiting, so no dialog opens on a closing window.
		if (activity.exiting == false) {
			activity.connectStatusText.setText("连接服务器失败，");
			activity.connectStatusText.setVisibility(View.VISIBLE);
			activity.reconnectText.setVisibility(View.VISIBLE);
			// After a failure the button stays disabled and grey, and the reconnect link is left
			// visible.
			activity.loginButton.setEnabled(false);
			activity.loginButton.setBackgroundColor(Color.GRAY);
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setTitle("温馨提示:");
			dialog.setMessage(ErrorMessageUtils.getErrorMessage(errorInfo
					.toString()));
			DialogInterface.OnClickListener serverErrorlistener = new ServerConnectDialogListener(
					this);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定",
					serverErrorlistener);
			dialog.show();
		}
	}

	@Override
	public void onStart() {
		activity.connectStatusText.setText("正在连接服务器..");
		activity.connectStatusText.setVisibility(View.VISIBLE);
		activity.loginButton.setEnabled(false);
		activity.reconnectText.setVisibility(View.INVISIBLE);
		activity.loginButton.setBackgroundColor(Color.GRAY);
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		
	}
	
}
