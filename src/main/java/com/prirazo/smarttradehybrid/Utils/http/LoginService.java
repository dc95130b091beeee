/*
 * Builds a login request from the ServerSetting preferences (ip, port, username, password) and
 * posts it asynchronously with the password encrypted by DesEncryptor. LoginResponseHandler
 * receives the reply and signals success through the given Handler and what code.
 */
package com.prirazo.smarttradehybrid.Utils.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import com.prirazo.smarttradehybrid.Utils.crypto.DesEncryptor;

public class LoginService {
    private static String result = "";

    public static final String login(Context context, Handler handler, int what) {
        SharedPreferences preferences = context.getSharedPreferences(
                "ServerSetting", Context.MODE_PRIVATE);

        String ip = preferences.getString("ip", "");
        String port = preferences.getString("port", "");

        String uRL = "http://" + ip + ":" + port + "/";
        String username = preferences.getString("username", "");
        String password = preferences.getString("password", "");
        RequestParams params = new RequestParams();
        params.put("user_name", username);
        try {
            params.put("user_password", DesEncryptor.encrypt(password.getBytes(), "YOUR_KEY".getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.postParamsAsync(uRL + "SmartTrade/Mobile/LoginHybrid.aspx", params,
                new LoginResponseHandler(preferences, what, handler, context));
        // Returns before the response arrives; result is never reassigned, so callers always get
        // the empty string and must wait for the Handler message.
        return result;
    }
}
