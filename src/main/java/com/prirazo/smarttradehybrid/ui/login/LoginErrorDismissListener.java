package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class LoginErrorDismissListener implements DialogInterface.OnClickListener {
    final LoginResponseHandler owner;

    LoginErrorDismissListener(LoginResponseHandler handler) {
        this.owner = handler;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
