/*
 * OK-button listener for the alert that EdtQueryResponseHandler shows on failure. It keeps that
 * handler, and the alert closes on click.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.content.DialogInterface;

class EdtQueryDialogListener implements android.content.DialogInterface.OnClickListener
{
    final EdtQueryResponseHandler handler;
    
    EdtQueryDialogListener(EdtQueryResponseHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
