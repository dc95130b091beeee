package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;

class DownloadCancelListener
        implements android.content.DialogInterface.OnCancelListener {
    final ApkDownloadHandler owner;

    DownloadCancelListener(ApkDownloadHandler apkdownloadhandler) {
        owner = apkdownloadhandler;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {}
}
