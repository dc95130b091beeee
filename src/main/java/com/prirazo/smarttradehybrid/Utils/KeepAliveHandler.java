/*
 * Handles keep-alive results for UpdataOnlineStatic. For message what 1 it parses
 * service.statusText as JSON and checks keepAlive.nextCommand. If that equals "FQ", it calls
 * System.exit(0) and then builds a system alert whose button goes to LoginRedirectListener. Other
 * messages and other commands are ignored. Malformed JSON is only logged.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

class KeepAliveHandler extends Handler {
    final UpdataOnlineStatic service;

    KeepAliveHandler(UpdataOnlineStatic updataOnlineStatic) {
        this.service = updataOnlineStatic;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    // A missing keepAlive object or nextCommand key throws JSONException, which is
                    // caught below in the same way as malformed text.
                    if (new JSONObject(this.service.statusText).getJSONObject("keepAlive").getString("nextCommand").equals("FQ")) {
                        System.exit(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.service.getApplicationContext());
                        builder.setTitle("提示");
                        builder.setMessage("您的账号已被管理员强制退出，如有疑问请联系管理员，谢谢！");
                        builder.setNegativeButton("好", new LoginRedirectListener(this));
                        Dialog loginDialog = builder.create();
                        // TYPE_SYSTEM_ALERT lets the dialog appear from a service context with no
                        // activity window.
                        loginDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        loginDialog.show();
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
