/*
 * Drives the save request for an EdtDialog map entry. onStart puts a cancelable progress dialog in
 * waitDialog. onFinish dismisses it, clears the field and stops loadingAnimation. A reply
 * containing InvalidLoginIdentity starts a login with code 113, which EdtDialogHandler maps back
 * to saveCustomerMap. Any other reply shows a toast, hands the data to dataCache, updates the
 * marker and finishes the screen.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;

import org.apache.http.Header;

class EdtSaveResponseHandler extends AsyncHttpResponseHandler
{
    final EdtDialog dialog;
    
    EdtSaveResponseHandler(EdtDialog dialog)
    {
        this.dialog = dialog;
    }
    
    // 请求成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body)
    {
        // Decoded with the platform default charset before the marker check.
        String content = new String(body);
        if (content.contains("InvalidLoginIdentity"))
        {
            LoginService.login(dialog, dialog.handler, 113);
        }
        else
        {
            Toast.makeText(dialog, "设置成功", Toast.LENGTH_SHORT).show();
            // The map screen gets the edited title and address, and the reply: the map id.
            dialog.dataCache.notifyInfo(dialog.titleEditText.getText().toString(), dialog.addressEditText.getText().toString(),
                    content);
            // The marker updates are wrapped so that an exception there, for example from a null
            // mapMarker, still lets the screen stop its animation and finish.
            try
            {
                dialog.mapMarker.setTitle(dialog.titleEditText.getText().toString());
                dialog.mapMarker.setSnippet(dialog.addressEditText.getText().toString());
            }
            catch (Exception exception)
            {
            }
            // The success path stops the animation before finish. onFinish() also stops it, which covers
            // failures.
            dialog.loadingAnimation.stop();
            dialog.finish();
        }
    }
    
    // 请求开始
    @Override
    public void onStart()
    {
        // This is a cancelable progress dialog. onFinish() dismisses it and sets waitDialog back to null.
        dialog.waitDialog = ProgressDialog.show(dialog, "正在设置", "请等待", true, true);
        super.onStart();
    }
    
    // 请求结束
    @Override
    public void onFinish()
    {
        // Guarded so that a waitDialog that is already null is skipped. Resetting it to null means
        // a later request creates a new one.
        if (dialog.waitDialog != null)
        {
            dialog.waitDialog.dismiss();
            dialog.waitDialog = null;
        }
        dialog.loadingAnimation.stop();
        super.onFinish();
    }
    
    // 请求失败
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        // Once the activity is destroyed, no error dialog is attached to it.
        if (dialog.destroyed)
        {
            return;
        }
        String errorInfo = error.toString();
        AlertDialog alertDialog = new AlertDialog.Builder(dialog).create();
        alertDialog.setMessage(ErrorMessageUtils.getErrorMessage(errorInfo.toString()));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new EdtSaveDialogListener(this));
        alertDialog.show();
    }
}
