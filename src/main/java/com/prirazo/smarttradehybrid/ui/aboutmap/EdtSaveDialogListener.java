/*
 * OK-button listener for the alert that EdtSaveResponseHandler shows when saving fails. It keeps
 * that handler, and the alert closes on click.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.content.DialogInterface;

class EdtSaveDialogListener implements android.content.DialogInterface.OnClickListener
{
    final EdtSaveResponseHandler handler;
    
    EdtSaveDialogListener(EdtSaveResponseHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
