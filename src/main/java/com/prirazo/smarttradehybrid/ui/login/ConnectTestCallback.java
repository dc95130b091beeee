/*
 * Drives the dialogs for a connection test started from IPAndPortActivity. onStart shows a
 * cancelable progress dialog and stores it on the activity. Success posts message 0 to the
 * activity's handler, which builds the success alert; failure swaps the progress dialog for an
 * error alert. onFinish dismisses the shared progressDialog field and sets it to null.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;

import org.apache.http.Header;

class ConnectTestCallback extends AsyncHttpResponseHandler {
	final IPAndPortActivity activity;

	ConnectTestCallback(IPAndPortActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// The finishing flag keeps a dialog from being requested once the activity is closing.
		if (activity.finishing == false)
			activity.handler.obtainMessage(0).sendToTarget();

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		String errorInfo = arg3.toString();
		if (activity.finishing == false) {
			// Dismissing first keeps the progress dialog from sitting under the error alert, and
			// nulling the field stops onFinish from dismissing it again.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			// ErrorMessageUtils turns the raw Throwable text into the message shown to the user.
			dialog.setMessage(ErrorMessageUtils.getErrorMessage(errorInfo
					.toString()));
			dialog.setTitle("测试失败");
			DialogInterface.OnClickListener connectTestDialogListener = new ConnectTestDialogListener(
					this);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定",
					connectTestDialogListener);
			dialog.show();
		}
	}

	@Override
	public void onStart() {
		activity.progressDialog = ProgressDialog.show(activity, "",
				"正在进行测试,请稍候..");
		// Cancelable, so the user can back out of a slow test.
		activity.progressDialog.setCancelable(true);
		super.onStart();
	}

	@Override
	public void onFinish() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		super.onFinish();
	}

}
