package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;

class LogoutCancelListener
        implements android.content.DialogInterface.OnClickListener {
    final LogoutResponseHandler owner;

    LogoutCancelListener(LogoutResponseHandler logoutresponsehandler) {
        owner = logoutresponsehandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {}
}
