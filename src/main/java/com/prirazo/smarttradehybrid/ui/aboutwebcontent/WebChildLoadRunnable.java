/*
 * Runnable that loads one URL into a given WebView. It first sends message 1 to webChildBase's
 * handler, so the loading state is signalled before the load begins.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.webkit.WebView;

class WebChildLoadRunnable implements Runnable
{
    final webChildBase webChild;
    
    private final WebView webView;
    
    private final String url;
    
    WebChildLoadRunnable(webChildBase webChild, WebView webView, String url)
    {
        this.webChild = webChild;
        this.webView = webView;
        this.url = url;
    }
    
    @Override
    public void run()
    {
        
        webChild.m_handler.sendEmptyMessage(1);
        webView.loadUrl(url);
        
    }
}
