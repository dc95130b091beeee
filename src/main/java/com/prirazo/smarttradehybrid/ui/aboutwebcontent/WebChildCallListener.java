/*
 * Dialog-button listener that places a phone call. It builds an ACTION_CALL intent for a tel: URI
 * of the stored number and starts it from the webChildBase activity.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WebChildCallListener implements android.content.DialogInterface.OnClickListener
{
    final webChildBase webChild;
    
    private final String number;
    
    WebChildCallListener(webChildBase webChild, String number)
    {
        this.webChild = webChild;
        this.number = number;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // ACTION_CALL dials directly instead of opening the dialer, so the app needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        webChild.startActivity(intent);
    }
}
