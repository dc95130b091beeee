/*
 * Runs on a background thread while activity.active is true. Every 200 ms it checks whether each
 * of the username, password and verify-code fields is empty, and messages uiHandler when the
 * field's clear icon has the wrong visibility. Views are changed only through the handler, because
 * they may be touched only on the UI thread.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.os.Message;

/**
 * Login界面的屏幕状态刷新线程
 * 
 * 
 */
class StatusPollingTask implements Runnable {
	final LoginAppActivity activity;
	StatusPollingTask(LoginAppActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The loop ends only after active turns false, at most one sleep later.
		while (activity.active) {
			// 登录用户删除按钮显示
			if (activity.userNameEdit.getText().toString().equals("")
					&& activity.usernameClearView.getVisibility() == 0) {
				// Reached when the field is empty but its icon is VISIBLE (0), so 110 hides it;
				// the else branch pairs non-empty text with INVISIBLE (4) and sends 11 to show it.
				Message m = new Message();
				m.what = 110;
				activity.uiHandler.sendMessage(m);
			} else if (!activity.userNameEdit.getText().toString()
					.equals("")
					&& activity.usernameClearView.getVisibility() == 4) {
				Message m1 = new Message();
				m1.what = 11;
				activity.uiHandler.sendMessage(m1);
			}
			// 密码删除按钮显示
			if (activity.passwordEdit.getText().toString().equals("")
					&& activity.passwordClearView.getVisibility() == 0) {
				Message m = new Message();
				m.what = 120;
				activity.uiHandler.sendMessage(m);
			} else if (!activity.passwordEdit.getText().toString()
					.equals("")
					&& activity.passwordClearView.getVisibility() == 4) {
				Message m1 = new Message();
				m1.what = 12;
				activity.uiHandler.sendMessage(m1);
			}
			// 验证码模块删除按钮显示
			if (activity.testNumEdit.getText().toString().equals("")
					&& activity.verifyClearView.getVisibility() == 0) {
				Message m=new Message();
				m.what=130;
				activity.uiHandler.sendMessage(m);
			} else if (!activity.testNumEdit.getText().toString().equals("")
					&& activity.verifyClearView.getVisibility() == 4) {
				Message m1=new Message();
				m1.what=13;
				activity.uiHandler.sendMessage(m1);
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
};
