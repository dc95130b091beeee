/*
 * Dialog-button listener that places a phone call from the webContent fragment. It builds an
 * ACTION_CALL intent for a tel: URI of the stored number.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WebContentCallListener implements android.content.DialogInterface.OnClickListener
{
    final webContent content;
    
    private final String number;
    
    WebContentCallListener(webContent content, String number)
    {
        this.content = content;
        this.number = number;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // A fragment starts the intent through its host activity; ACTION_CALL needs the CALL_PHONE
        // permission.
        content.getActivity().startActivity(intent);
    }
}
