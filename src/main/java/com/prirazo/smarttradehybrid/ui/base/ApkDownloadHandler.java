/*
 * Downloads a file to disk and drives the owning activity's horizontal progress dialog through the
 * whole download. onStart builds the dialog and stores it in activity.progressDialog, onProgress
 * feeds it a percentage, and onSuccess or onFailure closes it with a short toast. A successful
 * download also hands over to the activity's unzip dialog.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class ApkDownloadHandler extends FileAsyncHttpResponseHandler {
    final AppBaseActivity activity;

    ApkDownloadHandler(AppBaseActivity activity, File file) {
        super(file);
        this.activity = activity;
    }

    // Progress update: written bytes against total, shown as a percentage
    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Percent done is the float ratio of bytes written to total, times 100, then truncated:
        // 512 of 2048 bytes gives 25.
        activity.progressDialog.setProgress((int) ((float) bytesWritten
                / (float) totalSize * 100F));
        super.onProgress(bytesWritten, totalSize);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        activity.showUnzipDialog();
        Toast.makeText(activity, "\u4E0B\u8F7D\u6210\u529F", Toast.LENGTH_SHORT).show();
        // The dialog is closed with cancel() rather than dismiss(), so the DownloadCancelListener
        // set in onStart also fires here.
        activity.progressDialog.cancel();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
        activity.progressDialog.cancel();
        Toast.makeText(activity, "\u4E0B\u8F7D\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This replaces any earlier dialog reference, and onProgress relies on this running first.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setTitle("\u6B63\u5728\u4E0B\u8F7D");
        activity.progressDialog.setMessage("\u8BF7\u7A0D\u540E\u3002\u3002\u3002");
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setOnCancelListener(new DownloadCancelListener(
                this));
        activity.progressDialog.show();
    }
}
