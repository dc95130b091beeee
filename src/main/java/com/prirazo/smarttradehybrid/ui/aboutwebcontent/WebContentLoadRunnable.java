/*
 * Runnable that loads one URL into a given WebView. It first sends message 1 to webContent's
 * handler, so the loading layout appears before the load starts.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.webkit.WebView;

class WebContentLoadRunnable implements Runnable
{
    final webContent content;
    
    private final WebView webView;
    
    private final String url;
    
    WebContentLoadRunnable(webContent content, WebView webView, String url)
    {
        this.content = content;
        this.webView = webView;
        this.url = url;
    }
    
    @Override
    public void run()
    {
        content.m_handler.sendEmptyMessage(1);
        webView.loadUrl(url);
    }
}
