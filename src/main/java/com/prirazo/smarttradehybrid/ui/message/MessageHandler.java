package com.prirazo.smarttradehybrid.ui.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final MessageFragment fragment;

    MessageHandler(MessageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 500:
                String noticeCount = null;
                noticeCount = fragment.prefs.getString("message_isread", "");
                fragment.sendMessageCount(noticeCount);
                break;
            case 503:
                AlertDialog ae = new AlertDialog.Builder(fragment.getActivity()).create();
                String info = fragment.prefs.getString("loginfailmessage", "");
                ae.setMessage(info);
                ae.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new MessageDismissListener(this));
                ae.show();
                break;
            case 800:
                fragment.clearLoginUser();
                break;
        }
        super.handleMessage(msg);
    }

}
