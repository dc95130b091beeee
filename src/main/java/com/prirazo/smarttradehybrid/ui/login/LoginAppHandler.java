/*
 * Applies UI changes for LoginAppActivity on the handler's thread, driven by codes from background
 * work such as StatusPollingTask and VerifyCodeSendTask. Codes 11–13 show and 110–130 hide the
 * username, password and verify-code clear icons. Codes 300 and 301 report the SMS result, 400 a
 * server error, and 500 registers the push device.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

/**
 * LoginAcitiviy的UI Callback
 * 
 */
class LoginAppHandler extends Handler {
	final LoginAppActivity activity;

	LoginAppHandler(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			activity.usernameClearView.setVisibility(View.VISIBLE);
			break;
		case 12:
			activity.passwordClearView.setVisibility(View.VISIBLE);
			break;
		case 13:
			activity.verifyClearView.setVisibility(View.VISIBLE);
			break;
		case 110:
			activity.usernameClearView.setVisibility(View.INVISIBLE);
			break;
		case 120:
			activity.passwordClearView.setVisibility(View.INVISIBLE);
			break;
		case 130:
			activity.verifyClearView.setVisibility(View.INVISIBLE);
			break;
		case 300:
			Toast.makeText(activity, "获取验证码成功，请注意查看短信", Toast.LENGTH_SHORT)
					.show();
			break;
		case 301:
			// The timer's onFinish is called by hand before cancel, so the countdown ends at once.
			activity.codeTimer.onFinish();
			activity.codeTimer.cancel();
			Toast.makeText(activity, "获取验证码失败，请重新获取",
					Toast.LENGTH_SHORT).show();
			break;
		case 400:
			Toast.makeText(activity, "服务器异常，请检查服务器设置是否出错",
					Toast.LENGTH_SHORT).show();
			break;
		case 500:
			// The credentials come from saved preferences, with an empty string when absent, and
			// are sent along with the JPush registration ID.
			activity.registerDeviceToken(activity.preferences.getString("username", ""), activity.preferences.getString("password", ""), JPushInterface.getRegistrationID(activity));
			break;
		}
	}
}
