/*
 * WebView client for webChildBase. On a load error it stops and clears the view, shows the refresh
 * button, sets the error text and sends message 2. Every navigation is intercepted. tel: links go
 * to makePhonetel, and links carrying the openNewWebView marker open webChildContent with request
 * code 300. Other links are not loaded, because returning true tells the WebView that the app
 * handled them.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebChildViewClient extends WebViewClient
{
    final webChildBase webChild;
    
    WebChildViewClient(webChildBase webChild)
    {
        this.webChild = webChild;
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        view.stopLoading();
        view.clearView();
        Message msg = webChild.m_handler.obtainMessage();
        msg.what = 2;
        webChild.btn_refreshButton.setVisibility(View.VISIBLE);
        // 判断异常类型 并显示
        if (description.contains("网页"))
        {
            webChild.txt_errorTextView.setText("加载失败");
        }
        else
        {
            webChild.txt_errorTextView.setText(description);
        }
        webChild.m_handler.sendMessage(msg);
        webChild.btn_refreshButton.setVisibility(View.VISIBLE);
        
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // A tel: link: the rest of the URL is the number.
        if (url.startsWith("tel:"))
        {
            // replace removes every occurrence of tel:, so for example tel:123 becomes 123.
            String number = url.replace("tel:", "");
            webChild.makePhonetel(number);
        }
        else if (url.contains("&@openNewWebView=@"))
        {
            Intent intent = new Intent(webChild, webChildContent.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // The URL travels inside a Bundle stored under the extra key url, so the receiving
            // screen must read a bundle, not a string extra.
            intent.putExtra("url", bundle);
            webChild.startActivityForResult(intent, 300);
        }
        return true;
    }
    
}
