/*
 * Handler for the webContent fragment that acts on three codes. GET_INDETITY_SUC dismisses the
 * pending dialog if there is one, calls getNewloginIdentity, and then runs the page's getData()
 * through a javascript: URL. GET_LOGOUT_LITY calls Logout. CLEAR_CACHE asks the host activity to
 * clear the fragment's WebView.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;

class WebContentHandler extends Handler
{
    final webContent content;
    
    WebContentHandler(webContent content)
    {
        this.content = content;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        
            case webContent.GET_INDETITY_SUC:
            {
            
                // dialog is null when none was shown, so the dismiss is skipped.
                if (content.dialog != null)
                {
                    content.dialog.dismiss();
                }
                
                content.getNewloginIdentity();
                content.m_webview.loadUrl("javascript:getData()");
                break;
                
            }
            case webContent.GET_LOGOUT_LITY:
            {
                content.Logout();
                break;
            }
            case webContent.CLEAR_CACHE:
            {
                FragmentActivity act = content.getActivity();
                // Only an AppBaseActivity host has clearWebView. The instanceof check is also
                // false for a null activity, for example when the fragment is detached.
                if (act instanceof AppBaseActivity)
                {
                    ((AppBaseActivity) act).clearWebView(content.m_webview);
                }
                break;
            }
        }
        super.handleMessage(message);
    }
    
}
