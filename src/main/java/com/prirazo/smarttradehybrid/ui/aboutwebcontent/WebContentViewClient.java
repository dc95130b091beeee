/*
 * WebView client for the webContent fragment. On a load error it stops and clears the view, shows
 * the refresh button and sends message 2. Every navigation is intercepted. tel: links go to
 * makePhonetel, and links with the openNewWebView marker open webChildContent with request code
 * 400. Any other link is passed to the fragment's loadUrl, and returning true keeps the WebView
 * from loading it itself.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebContentViewClient extends WebViewClient
{
    final webContent content;
    
    WebContentViewClient(webContent content)
    {
        this.content = content;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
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
        Message msg = content.m_handler.obtainMessage();
        msg.what = 2;
        content.btn_refreshButton.setVisibility(View.VISIBLE);
        content.m_handler.sendMessage(msg);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.startsWith("tel:"))
        {
            // Every occurrence of tel: is removed, so for example tel:123 becomes 123.
            String number = url.replace("tel:", "");
            content.makePhonetel(number);
        }
        else if (url.contains("&@openNewWebView=@"))
        {
            Intent intent = new Intent(content.getActivity(), webChildContent.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // The URL goes inside a Bundle under the extra key url, not as a string extra.
            intent.putExtra("url", bundle);
            // 这段代码是执行intent跳转
            content.startActivityForResult(intent, 400);
        }
        else
        {
            // Other links go to the fragment's loadUrl instead of the WebView's default
            // navigation.
            content.loadUrl(view, url);
        }
        return true;
    }
}
