/*
 * OK-button listener for the alert that EdtDeleteResponseHandler shows when the delete request
 * fails. It keeps that handler, and the alert closes on click.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.content.DialogInterface;

class EdtDeleteDialogListener implements android.content.DialogInterface.OnClickListener
{
    final EdtDeleteResponseHandler handler;
    
    EdtDeleteDialogListener(EdtDeleteResponseHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
