/*
 * Turns connection-test result messages for IPAndPortActivity into alert dialogs on the handler's
 * thread. Message 0 shows the success alert, which asks the user to save and exit. Message 1 first
 * clears the activity's shared progressDialog and then shows a failure alert. Any other code shows
 * nothing.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * IPAndPort的Callback
 * 
 * 
 */
class IPAndPortHandler extends Handler {
	final IPAndPortActivity activity;

	IPAndPortHandler(IPAndPortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		AlertDialog dialog;
		switch (msg.what) {
		case 0:
			dialog = new AlertDialog.Builder(activity).create();
			dialog.setMessage("测试成功，请点击保存退出");
			dialog.setTitle("恭喜！");
			DialogInterface.OnClickListener successDialogListener = new SuccessDialogListener(this);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定",successDialogListener);
			dialog.show();
			break;
			
		case 1:
			// Nulling the field after the dismiss keeps a later dismiss from acting on the old
			// dialog.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog=null;
			}
			dialog = new AlertDialog.Builder(activity).create();
			dialog.setMessage("请确保服务器设置正确后再次尝试");
			dialog.setTitle("测试失败");
			DialogInterface.OnClickListener failureDialogListener = new FailureDialogListener(this);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定",failureDialogListener);
			dialog.show();
		}
		super.handleMessage(msg);
	}
};
