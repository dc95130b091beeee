/*
 * Generates a four-digit code on a background thread. It stores the code, and the username field's
 * text as the phone number, on the activity, then posts both to the server's SendVerifyCode page.
 * The outcome goes to uiHandler as 300 or 301.
 */
package com.prirazo.smarttradehybrid.ui.login;

import com.prirazo.smarttradehybrid.Utils.HttpUtil;

import java.security.SecureRandom;

/**
 * 验证码发送线程
 * 
 * 
 */
class VerifyCodeSendTask implements Runnable {
	final LoginAppActivity activity;

	VerifyCodeSendTask(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			SecureRandom random = new SecureRandom();
			// Each digit is drawn on its own, so leading zeros are kept; for example, 0, 4, 0, 7
			// gives "0407".
			activity.verifyCode = String
					.valueOf(random.nextInt(10))
					+ String.valueOf(random.nextInt(10))
					+ String.valueOf(random.nextInt(10))
					+ String.valueOf(random.nextInt(10));
			activity.phoneNumber = activity.userNameEdit.getText()
					.toString();
			String result = null;
			result = HttpUtil.postMessage(activity.serverUrl
					+ "SmartTrade/Mobile/SendVerifyCode.aspx",
					activity.phoneNumber, activity.verifyCode);
			// A null or empty reply counts as failure.
			if (result == null || result.equals("")) {
				activity.uiHandler.obtainMessage(301).sendToTarget();
			} else {
				activity.uiHandler.obtainMessage(300).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
