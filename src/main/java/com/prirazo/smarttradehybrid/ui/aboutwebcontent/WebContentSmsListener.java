/*
 * Dialog-button listener that opens an SMS composer for the stored number. It uses an
 * ACTION_SENDTO intent on a smsto: URI with an empty sms_body extra, started from the fragment's
 * host activity.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WebContentSmsListener implements android.content.DialogInterface.OnClickListener
{
    final webContent content;
    
    private final String number;
    
    WebContentSmsListener(webContent content, String number)
    {
        this.content = content;
        this.number = number;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Uri uri = Uri.parse("smsto:" + number);
        // SENDTO only opens a composer; the user decides whether the message is sent.
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", "");
        content.getActivity().startActivity(it);
    }
}
