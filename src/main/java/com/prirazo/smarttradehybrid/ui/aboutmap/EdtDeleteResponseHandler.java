/*
 * Tracks EdtDialog's request to delete a map entry. While the request runs, a cancelable progress
 * dialog sits in saveDialog, and onFinish clears it. A reply containing InvalidLoginIdentity
 * starts a login with code 118, which is the code EdtDialogHandler turns back into
 * deleteCustomerMap. Any other reply shows a success toast, clears settingsManager and finishes
 * the screen. A failure shows an error alert unless the activity is destroyed.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;

import org.apache.http.Header;

class EdtDeleteResponseHandler extends AsyncHttpResponseHandler
{
    final EdtDialog dialog;
    
    EdtDeleteResponseHandler(EdtDialog dialog)
    {
        this.dialog = dialog;
    }
    
    // 请求成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body)
    {
        String content = new String(body);
        if (content.contains("InvalidLoginIdentity"))
        {
            LoginService.login(dialog, dialog.handler, 118);
        }
        else
        {
            Toast.makeText(dialog, "删除成功", Toast.LENGTH_SHORT).show();
            dialog.settingsManager.clear();
            dialog.finish();
        }
    }
    
    // 请求开始
    @Override
    public void onStart()
    {
        // The dialog is held in saveDialog, which onFinish() dismisses and sets to null.
        dialog.saveDialog = ProgressDialog.show(dialog, "正在删除", "请等待", true, true);
        super.onStart();
    }
    
    // 请求结束
    @Override
    public void onFinish()
    {
        // The null check keeps dismiss to at most once per dialog. Resetting the field lets a
        // later request start clean.
        if (dialog.saveDialog != null)
        {
            dialog.saveDialog.dismiss();
            dialog.saveDialog = null;
        }
        super.onFinish();
    }
    
    // 请求失败
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        // No alert is shown once the activity is destroyed.
        if (dialog.destroyed)
        {
            return;
        }
        String errorInfo = error.toString();
        AlertDialog alertDialog = new AlertDialog.Builder(dialog).create();
        alertDialog.setMessage(ErrorMessageUtils.getErrorMessage(errorInfo.toString()));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new EdtDeleteDialogListener(this));
        alertDialog.show();
    }
}
