/*
 * Cancel callback for the download progress dialog; it holds the ApkDownloadHandler that attached
 * it and runs no further code when the dialog is cancelled.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final ApkDownloadHandler owner;

    DownloadCancelListener(ApkDownloadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {}
}
