/*
 * Chrome client for the webContent fragment that reports progress and titles to its handler.
 * Reaching 100 sends message 0. A title containing any of the three error fragments stops loading,
 * sends ERROR and sets isloadSuc to false. Any other title sets isloadSuc to true and becomes the
 * header text.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.os.Message;
import android.webkit.WebView;

import com.prirazo.smarttradehybrid.wigts.aboutweb.BaseWebChromeClient;

class WebContentChromeClient extends BaseWebChromeClient
{
    final webContent content;
    
    WebContentChromeClient(webContent content)
    {
        this.content = content;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // 网页加载完成
        if (newProgress == 100)
        {
            // Sent only at exactly 100. Earlier progress values are ignored here.
            content.m_handler.sendEmptyMessage(0);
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
            Message msg = content.m_handler.obtainMessage();
            msg.what = webContent.ERROR;
            content.m_handler.sendMessage(msg);
            // 加载失败 显示404页面
            content.isloadSuc = false;
        }
        // 不是404 页面 显示正文
        else
        {
            content.isloadSuc = true;
            // The header text changes only for titles judged successful.
            content.txt_title.setText(strTitle);
        }
    }
}
