/*
 * Receives the reply to AdressMap's address request. If a successful body contains
 * InvalidLoginIdentity, a new login starts with the activity, its handler and code 114. Any other
 * body goes to parseCustomerMap. A failure shows an alert whose message ErrorMessageUtils derives
 * from the exception, unless AdressMap is already destroyed.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.app.AlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.ErrorMessageUtils;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;

import org.apache.http.Header;

class AdressResponseHandler extends AsyncHttpResponseHandler
{
    final AdressMap map;
    
    AdressResponseHandler(AdressMap map)
    {
        this.map = map;
    }
    
    // 请求成功
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] datas)
    {
        // The body is decoded with the platform default charset.
        String content = new String(datas);
        if (content.contains("InvalidLoginIdentity"))
        {
            LoginService.login(map, map.handler, 114);
        }
        else
        {
            map.parseCustomerMap(content);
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
        // A dialog can't be shown on a destroyed activity's window, so the alert is skipped.
        if (map.destroyed)
        {
            return;
        }
        String errorInfo = throwable.toString();
        AlertDialog alertDialog = new AlertDialog.Builder(map).create();
        alertDialog.setMessage(ErrorMessageUtils.getErrorMessage(errorInfo.toString()));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new AdressDialogOkListener(this));
        alertDialog.show();
    }
}
