/*
 * Switches the webContent fragment between the WebView, the loading layout and the failure layout,
 * and each handled code leaves exactly one of them visible. Code 0 picks the page or the failure
 * layout by isloadSuc. Code 1 shows the loading layout. Code 2 and ERROR both show the failure
 * layout.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebContentStateHandler extends Handler
{
    final webContent content;
    
    WebContentStateHandler(webContent content)
    {
        this.content = content;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        
            // Code 0 relies on isloadSuc, which WebContentChromeClient sets from the page title.
            // If isloadSuc is false, the failure layout stays visible even at full progress.
            case 0:
            {
                // 加载成功
                if (content.isloadSuc)
                {
                    content.m_webview.setVisibility(View.VISIBLE);
                    content.rl_onloadLayout.setVisibility(View.GONE);
                    content.ll_onload_faiLayout.setVisibility(View.GONE);
                    
                }
                else
                {
                    content.m_webview.setVisibility(View.GONE);
                    content.rl_onloadLayout.setVisibility(View.GONE);
                    content.ll_onload_faiLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1:
            {
                // 正在加载
                content.m_webview.setVisibility(View.GONE);
                content.rl_onloadLayout.setVisibility(View.VISIBLE);
                content.ll_onload_faiLayout.setVisibility(View.GONE);
                break;
            }
            // Code 2 is the value WebContentViewClient sends from onReceivedError.
            case 2:
            {
                content.m_webview.setVisibility(View.GONE);
                content.rl_onloadLayout.setVisibility(View.GONE);
                content.ll_onload_faiLayout.setVisibility(View.VISIBLE);
                break;
            }
            
            case webContent.ERROR:
            {
                // 页面不存在
                content.m_webview.setVisibility(View.GONE);
                content.rl_onloadLayout.setVisibility(View.GONE);
                content.ll_onload_faiLayout.setVisibility(View.VISIBLE);
                break;
            }
            // Unknown codes leave all three views as they are.
            default:
                break;
        }
        super.handleMessage(message);
    }
    
}
