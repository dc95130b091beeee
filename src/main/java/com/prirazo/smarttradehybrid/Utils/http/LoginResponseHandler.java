/*
 * Handles the login reply by parsing the body as JSON and reading its loginmessage object. A code
 * of "true" saves loginIdentity to the given preferences and sends an empty Message carrying
 * messageWhat to the caller's Handler. Any other code shows the server's message in an alert
 * dialog. JSON errors and HTTP failures end silently, with no message and no dialog.
 */
package com.prirazo.smarttradehybrid.Utils.http;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends AsyncHttpResponseHandler {
    private final SharedPreferences preferences;
    private final int messageWhat;
    private final Handler handler;
    private final Context context;

    LoginResponseHandler(SharedPreferences preferences, int messageWhat, Handler handler, Context context) {
        this.preferences = preferences;
        this.messageWhat = messageWhat;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decoded with the platform default charset before JSON parsing.
        String str = new String(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject jsonObject2 = jsonObject.getJSONObject("loginmessage");
            String code = jsonObject2.getString("code");
            String message = jsonObject2.getString("message");
            // Only this exact string counts as success; every other value takes the dialog branch.
            if (code.equals("true")) {

                String loginIdentity = jsonObject2.getString("loginIdentity");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("loginIdentity", loginIdentity);
                // commit writes synchronously, so the identity is stored before the Handler is
                // notified.
                editor.commit();
                // The Message carries only what, so receivers read the identity back from the
                // preferences under loginIdentity.
                Message msg = new Message();
                msg.what = messageWhat;
                handler.sendMessage(msg);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setNegativeButton("确定", null);
                Dialog dialog = builder.create();
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
