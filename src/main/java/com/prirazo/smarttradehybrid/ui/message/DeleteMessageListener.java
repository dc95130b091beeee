package com.prirazo.smarttradehybrid.ui.message;

import android.content.DialogInterface;

class DeleteMessageListener implements DialogInterface.OnClickListener{
	
	private final int messageId;
	
	private final int position;
	
	final MessageFragment fragment;
	
	DeleteMessageListener(MessageFragment fragment, int messageId, int position){
		this.fragment = fragment;
		this.messageId = messageId;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row is deleted by id before the list entry and counts as read from here, so neither
		// the badge nor the count sent by markReadAndRefresh holds it.
		fragment.dbHelper.delete("message", messageId);
		fragment.visibleMessages.get(position).put("message_isread", "1");
		fragment.markReadAndRefresh(position);
		fragment.visibleMessages.remove(position);
		fragment.messageAdapter.notifyDataSetChanged();
	}
	
}
