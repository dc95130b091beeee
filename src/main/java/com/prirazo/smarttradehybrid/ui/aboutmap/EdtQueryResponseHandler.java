/*
 * Handles the reply to the query that EdtDialog starts. A body containing InvalidLoginIdentity
 * starts a login with code 119, which EdtDialogHandler maps back to loadContacts for the same
 * customerId. Any other body goes to parseAddresses. A failure raises an error alert built from
 * the exception text, unless the activity has been destroyed. onStart and onFinish just defer to
 * the base class.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.app.AlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;

import org.apache.http.Header;

class EdtQueryResponseHandler extends AsyncHttpResponseHandler
{
    final EdtDialog dialog;
    
    EdtQueryResponseHandler(EdtDialog dialog)
    {
        this.dialog = dialog;
    }
    
    // 请求成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] datas)
    {
        String content = new String(datas);
        if (content.contains("InvalidLoginIdentity"))
        {
            LoginService.login(dialog, dialog.handler, 119);
        }
        else
        {
            dialog.parseAddresses(content);
        }
    }
    
    // 请求开始
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    // 请求结束
    @Override
    public void onFinish()
    {
        super.onFinish();
    }
    
    // 请求失败
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] datas, Throwable throwable)
    {
        // Returning here avoids building a dialog on a destroyed activity.
        if (dialog.destroyed)
        {
            return;
        }
        String errorInfo = throwable.toString();
        AlertDialog alertDialog = new AlertDialog.Builder(dialog).create();
        alertDialog.setMessage(ErrorMessageUtils.getErrorMessage(errorInfo.toString()));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new EdtQueryDialogListener(this));
        alertDialog.show();
    }
}
