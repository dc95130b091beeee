/*
 * Cancel-button listener for EdtDialog. It holds the activity, and the platform's default button
 * behaviour closes the dialog.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.content.DialogInterface;

class EdtDialogCancelListener implements android.content.DialogInterface.OnClickListener
{
    final EdtDialog dialog;
    
    EdtDialogCancelListener(EdtDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
