/*
 * Handles the reply to a logout request on behalf of AppBaseActivity. onStart shows a shared
 * progress dialog in activity.dialog unless one already exists, and onFinish, which runs after
 * either outcome, dismisses and clears it. A success without the invalid-identity marker clears
 * the stored login flag and moves to the login screen. A failure offers a dialog whose buttons go
 * to ForceLogoutListener or LogoutCancelListener.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

import org.apache.http.Header;

class LogoutResponseHandler extends AsyncHttpResponseHandler {
    final AppBaseActivity activity;

    LogoutResponseHandler(AppBaseActivity activity) {
        super();
        this.activity = activity;
    }

    // Logout request succeeded: unless the session was already invalid, return to the login screen
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform default charset; when it holds the marker nothing
        // else happens here, and only onFinish closes the progress dialog.
        String result = new String(responseBody);
        if (!result.contains("InvalidLoginIdentity")) {
            // commit() writes synchronously, so the flag is stored before the login screen starts.
            activity.serverPrefs.edit().putBoolean("islogin", false).commit();
            Intent intent = new Intent();
            intent.setClass(activity, LoginAppActivity.class);
            activity.startActivity(intent);
            activity.finish();
            // Marks the activity as gone so that a later onFailure does not build a dialog on it.
            activity.isDestroyed = true;
        }
    }

    // Logout request failed: ask whether to force the logout
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        if (!activity.isDestroyed) {
            String errorText = error.toString();
            AlertDialog alertdialog = new AlertDialog.Builder(activity).create();
            alertdialog.setMessage(ErrorMessageUtils.getErrorMessage(errorText)
                    + ", \u6CE8\u9500\u4E0D\u6210\u529F\uFF0C\u662F\u5426\u5F3A\u5236\u9000\u51FA");
            alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u786E\u5B9A",
                    new ForceLogoutListener(this));
            alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53D6\u6D88",
                    new LogoutCancelListener(this));
            alertdialog.show();
        }
    }

    @Override
    public void onStart() {
        if (activity.dialog == null)
            activity.dialog = ProgressDialog.show(activity, null, "\u6B63\u5728\u6CE8\u9500");
        super.onStart();
    }

    @Override
    public void onFinish() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        super.onFinish();
    }
}
