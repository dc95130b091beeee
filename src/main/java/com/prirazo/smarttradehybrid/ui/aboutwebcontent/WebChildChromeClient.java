/*
 * Chrome client for webChildBase that reports progress and titles to its handler. Progress 100
 * sends message 0. A title containing one of the three error fragments stops loading, sends ERROR
 * and marks the load failed. Any other title marks success and becomes the header text.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.os.Message;
import android.webkit.WebView;

import com.prirazo.smarttradehybrid.wigts.aboutweb.BaseWebChromeClient;

class WebChildChromeClient extends BaseWebChromeClient
{
    final webChildBase webChild;
    
    WebChildChromeClient(webChildBase webChild)
    {
        this.webChild = webChild;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // 网页加载完成
        if (newProgress == 100)
        {
            // Message 0 is sent only at exactly 100. Intermediate progress values send nothing.
            webChild.m_handler.sendEmptyMessage(0);
        }
        super.onProgressChanged(view, newProgress);
        
    }
    
    @Override
    public void onReceivedTitle(WebView view, String strTitle)
    {
        super.onReceivedTitle(view, strTitle);
        // 如果是404页面 赋值成功标记为false
        if (strTitle.contains("无法找到") || strTitle.contains("网页") || strTitle.contains("The page cannot be found"))
        {
            view.stopLoading();
            Message msg = webChild.m_handler.obtainMessage();
            msg.what = webChildBase.ERROR;
            webChild.m_handler.sendMessage(msg);
            // 加载失败 显示404页面
            webChild.isloadSuc = false;
            
        }
        // 不是404 页面 显示正文
        else
        {
            webChild.isloadSuc = true;
            // The header shows a page title only when the page is judged successful.
            webChild.txt_title.setText(strTitle);
        }
        
    }
}
