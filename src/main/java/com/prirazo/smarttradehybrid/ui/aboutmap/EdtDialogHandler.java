/*
 * Main-thread handler that replays an EdtDialog request by message code: 113 saves the map entry
 * from the current fields, 118 deletes it, and 119 loads contacts for customerId. Other codes do
 * nothing.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.os.Handler;
import android.os.Message;

class EdtDialogHandler extends Handler
{
    final EdtDialog dialog;
    
    EdtDialogHandler(EdtDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 113:
                // Title and address are read from the edit texts at replay time, so any edits made
                // in the meantime are sent.
                dialog.saveCustomerMap(dialog.mapId, dialog.customerId, dialog.latitude, dialog.longitude,
                        dialog.titleEditText.getText().toString(), dialog.addressEditText.getText().toString(),
                        dialog.selectedIds, dialog.openId);
                break;
            case 118:
                dialog.deleteCustomerMap(dialog.mapId);
                break;
            case 119:
                dialog.loadContacts(dialog.customerId);
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
