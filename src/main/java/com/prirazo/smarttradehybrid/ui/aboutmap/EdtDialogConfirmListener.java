/*
 * Confirm-button listener that deletes the entry shown in EdtDialog. It sets skipSubmit first,
 * then calls deleteCustomerMap with the dialog's mapId.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.content.DialogInterface;

class EdtDialogConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final EdtDialog dialog;
    
    EdtDialogConfirmListener(EdtDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialog.skipSubmit = true;
        dialog.deleteCustomerMap(dialog.mapId);
    }
}
