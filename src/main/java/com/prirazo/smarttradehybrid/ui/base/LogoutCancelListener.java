/*
 * Negative-button callback of the failed-logout dialog, keeping the LogoutResponseHandler that
 * built it; it runs nothing, so a tap only closes the dialog.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
    final LogoutResponseHandler owner;

    LogoutCancelListener(LogoutResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
