/*
 * Handler for webChildBase that reacts to a successful identity fetch. It dismisses the pending
 * dialog if there is one, calls getNewloginIdentity, and then runs the page's getData() through a
 * javascript: URL.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.os.Handler;
import android.os.Message;

class WebChildHandler extends Handler
{
    final webChildBase webChild;
    
    WebChildHandler(webChildBase webChild)
    {
        this.webChild = webChild;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        // Only GET_INDETITY_SUC is handled. Other codes go straight to the base Handler.
        switch (message.what)
        {
        
            case webChildBase.GET_INDETITY_SUC:
            {
            
                // dialog is null when no dialog was shown.
                if (webChild.dialog != null)
                {
                    webChild.dialog.dismiss();
                }
                
                // This runs before the JavaScript call, so getData() starts after the identity
                // step.
                webChild.getNewloginIdentity();
                webChild.m_webview.loadUrl("javascript:getData()");
                break;
                
            }
        }
        super.handleMessage(message);
    }
}
