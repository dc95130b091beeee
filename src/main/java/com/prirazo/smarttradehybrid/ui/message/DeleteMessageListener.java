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
		// The row is deleted by id before the list entry. markReadAndRefresh runs while position
		// still points at this message.
		fragment.dbHelper.delete("message", messageId);
		fragment.markReadAndRefresh(position);
		fragment.visibleMessages.remove(position);
		fragment.messageAdapter.notifyDataSetChanged();
	}
	
}
