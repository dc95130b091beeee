/*
 * Dialog-button listener that opens an SMS composer for the stored number. It starts an
 * ACTION_SENDTO intent on a smsto: URI, with an empty sms_body extra, from webChildBase.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WebChildSmsListener implements android.content.DialogInterface.OnClickListener
{
    final webChildBase webChild;
    
    private final String number;
    
    WebChildSmsListener(webChildBase webChild, String number)
    {
        this.webChild = webChild;
        this.number = number;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Uri uri = Uri.parse("smsto:" + number);
        // SENDTO only opens a composer; nothing is sent unless the user sends it.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", "");
        webChild.startActivity(it);
    }
}
