/*
 * Dialog button handler that ends the session. It clears islogin in the owner activity's server
 * preferences, opens LoginAppActivity, finishes the current activity and sets its isDestroyed
 * flag.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

class ForceLogoutListener implements DialogInterface.OnClickListener {
    final LogoutResponseHandler owner;

    ForceLogoutListener(LogoutResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.serverPrefs.edit()
                .putBoolean("islogin", false).commit();
        Intent intent = new Intent();
        intent.setClass(owner.activity, LoginAppActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
        owner.activity.isDestroyed = true;
    }
}
