package com.prirazo.smarttradehybrid.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;

import org.apache.http.Header;

/**
 *
 * 登录请求返回相关（特别注意错误返回值的判断）
 *
 */
class LoginResponseHandler extends AsyncHttpResponseHandler {
    final LoginAppActivity activity;

    LoginResponseHandler(LoginAppActivity activity){
        super();
        this.activity=activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String ret = new String(responseBody);
        activity.handleLoginResponse(ret);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (!activity.exiting) {
            String err = error.toString();
            AlertDialog errBox = new AlertDialog.Builder(activity).create();
            errBox.setTitle("登录失败!");
            errBox.setMessage(ErrorMessageUtils.getErrorMessage(err.toString()));
            errBox.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                    new LoginErrorDismissListener(this));
            errBox.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity.progressDialog == null) {
            activity.progressDialog = ProgressDialog.show(activity, "正在登录",
                    "请稍后...", true, true);
            activity.progressDialog.setCancelable(true);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
