package com.prirazo.smarttradehybrid.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

import org.apache.http.Header;

class LogoutResponseHandler extends AsyncHttpResponseHandler {
    final AppBaseActivity activity;

    LogoutResponseHandler(AppBaseActivity appbaseactivity) {
        super();
        activity = appbaseactivity;
    }

    // Logout request succeeded: unless the session was already invalid, return to the login screen
    @Override
    public void onSuccess(int i, Header aheader[], byte abyte0[]) {
        String s = new String(abyte0);
        if (!s.contains("InvalidLoginIdentity")) {
            activity.serverPrefs.edit().putBoolean("islogin", false).commit();
            Intent intent = new Intent();
            intent.setClass(activity, LoginAppActivity.class);
            activity.startActivity(intent);
            activity.finish();
            activity.isDestroyed = true;
        }
    }

    // Logout request failed: ask whether to force the logout
    @Override
    public void onFailure(int i, Header aheader[], byte abyte0[],
            Throwable throwable) {
        if (!activity.isDestroyed) {
            String s = throwable.toString();
            AlertDialog alertdialog = (new android.app.AlertDialog.Builder(activity)).create();
            alertdialog.setMessage((new StringBuilder())
                    .append(ErrorMessageUtils.getErrorMessage(s.toString()))
                    .append(", \u6CE8\u9500\u4E0D\u6210\u529F\uFF0C\u662F\u5426\u5F3A\u5236\u9000\u51FA").toString());
            alertdialog.setButton(-1, "\u786E\u5B9A",
                    new LogoutConfirmListener2(this));
            alertdialog.setButton(-2, "\u53D6\u6D88",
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
