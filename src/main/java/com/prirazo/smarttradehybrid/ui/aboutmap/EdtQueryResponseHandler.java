package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.app.AlertDialog;

import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;

import org.apache.http.Header;

class EdtQueryResponseHandler extends com.b.a.a.f
{
    final EdtDialog dialog;
    
    EdtQueryResponseHandler(EdtDialog dialog)
    {
        this.dialog = dialog;
    }
    
    // 请求成功
    @Override
    public void a(int statusCode, Header[] headers, byte[] datas)
    {
        String content = new String(datas);
        // An expired login comes back as a normal body. 119 is the code EdtDialogHandler maps to
        // loadContacts.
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
    public void b()
    {
        super.b();
    }
    
    // 请求结束
    @Override
    public void c()
    {
        super.c();
    }
    
    // 请求失败
    @Override
    public void a(int statusCode, Header[] headers, byte[] datas, Throwable throwable)
    {
        // A destroyed activity gets no alert, because showing a dialog on it throws.
        if (dialog.destroyed)
        {
            return;
        }
        String errorInfo = throwable.toString();
        AlertDialog alertDialog = new AlertDialog.Builder(dialog).create();
        alertDialog.setMessage(ErrorMessageUtils.getErrorMessage(errorInfo.toString()));
        // The listener is empty, so the failure is only shown. Contacts are not reloaded.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new EdtQueryDialogListener(this));
        alertDialog.show();
    }
}
