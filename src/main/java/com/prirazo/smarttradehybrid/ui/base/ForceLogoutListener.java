package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

class LogoutConfirmListener2
        implements android.content.DialogInterface.OnClickListener {
    final LogoutResponseHandler owner;

    LogoutConfirmListener2(LogoutResponseHandler logoutresponsehandler) {
        owner = logoutresponsehandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.activity.serverPrefs.edit()
                .putBoolean("islogin", false).commit();
        Intent intent = new Intent();
        intent.setClass(owner.activity, LoginAppActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
        owner.activity.isDestroyed = true;
    }
}
