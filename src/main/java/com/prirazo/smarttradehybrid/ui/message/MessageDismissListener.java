package com.prirazo.smarttradehybrid.ui.message;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnClickListener {
    final MessageHandler handler;

    MessageDismissListener(MessageHandler handler){
        this.handler=handler;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
