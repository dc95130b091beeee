/*
 * OK-button listener for the alert that AdressResponseHandler shows when the address request
 * fails. It holds that handler, and the alert closes itself on click.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.content.DialogInterface;

class AdressDialogOkListener implements android.content.DialogInterface.OnClickListener
{
    final AdressResponseHandler dialog;
    
    AdressDialogOkListener(AdressResponseHandler response)
    {
        this.dialog = response;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
