/*
 * Dialog button listener that opens LoginAppActivity through the keep-alive service.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.content.DialogInterface;
import android.content.Intent;

import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final KeepAliveHandler parentHandler;

    LoginRedirectListener(KeepAliveHandler keepAliveHandler) {
        this.parentHandler = keepAliveHandler;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent();
        intent.setClass(this.parentHandler.service.getApplicationContext(), LoginAppActivity.class);
        // These are FLAG_ACTIVITY_NEW_TASK (0x10000000), needed to start an activity from a
        // non-activity context, and FLAG_ACTIVITY_CLEAR_TOP (0x04000000), which closes activities
        // above an existing login screen.
        intent.setFlags(268435456|67108864);
        this.parentHandler.service.startActivity(intent);
    }
}
