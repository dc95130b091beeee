/*
 * Switches webChildBase between the WebView, the loading layout and the failure layout, and each
 * handled code leaves exactly one of them visible. Code 0 shows the page or the failure layout
 * depending on isloadSuc. Code 1 shows the loading layout. Code 2 and ERROR show the failure
 * layout. Other codes change nothing.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebChildStateHandler extends Handler
{
    final webChildBase webChild;
    
    WebChildStateHandler(webChildBase webChild)
    {
        this.webChild = webChild;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        
            // Code 0 relies on isloadSuc, which WebChildChromeClient sets from the page title.
            case 0:
            {
                // 加载成功
                if (webChild.isloadSuc)
                {
                    webChild.m_webview.setVisibility(View.VISIBLE);
                    webChild.rl_onloadLayout.setVisibility(View.GONE);
                    webChild.ll_onload_faiLayout.setVisibility(View.GONE);
                    
                }
                else
                {
                    webChild.m_webview.setVisibility(View.GONE);
                    webChild.rl_onloadLayout.setVisibility(View.GONE);
                    webChild.ll_onload_faiLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1:
            {
                // 正在加载
                webChild.m_webview.setVisibility(View.GONE);
                webChild.rl_onloadLayout.setVisibility(View.VISIBLE);
                webChild.ll_onload_faiLayout.setVisibility(View.GONE);
                break;
            }
            
            // Code 2 is the value WebChildViewClient sends on a load error, and ERROR is the
            // title-based failure, so both lead to the same views.
            case 2:
            case webChildBase.ERROR:
            {
                // 页面不存在
                
                webChild.m_webview.setVisibility(View.GONE);
                webChild.rl_onloadLayout.setVisibility(View.GONE);
                webChild.ll_onload_faiLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
        super.handleMessage(message);
    }
    
}
