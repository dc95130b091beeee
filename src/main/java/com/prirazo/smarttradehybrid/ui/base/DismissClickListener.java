/*
 * Negative-button listener for the logout dialog: onClick is empty, so the dialog just closes and
 * the user stays logged in.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AppBaseActivity activity;

    DismissClickListener(final AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
