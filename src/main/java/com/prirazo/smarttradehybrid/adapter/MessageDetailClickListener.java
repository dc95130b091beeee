/*
 * Handles the open button of a message row. For movement type 1 it starts the web content screen
 * with a URL built from the adapter's server settings. For every type it then marks the message
 * read, both in the database and in the adapter's row map.
 */
package com.prirazo.smarttradehybrid.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prirazo.smarttradehybrid.db.DBHelper;
import com.prirazo.smarttradehybrid.ui.aboutwebcontent.webChildContent;

class MessageDetailClickListener implements android.view.View.OnClickListener {

	final MessageAdapter adapter;
	private final String callId;
	private final int position;
	private final int rowIndex;

	MessageDetailClickListener(MessageAdapter adapter, String callId,
			int position, int rowIndex) {
		this.adapter = adapter;
		this.callId = callId;
		this.position = position;
		this.rowIndex = rowIndex;
	}

	@Override
	public void onClick(View v) {
		// parseInt throws NumberFormatException for a non-numeric id. Only 1 has an action; other
		// values go straight on to marking the message read.
		switch (Integer.parseInt(callId)) {
		case 1:
			// type 1 opens the message's linked page in the web view
			String url = adapter.baseUrl + adapter.preferences.getString("basePath", "")
					+ adapter.items.get(position).get("message_calUrl");
			Log.e("url", url);
			Intent i = new Intent(adapter.context,
					webChildContent.class);
			Bundle b = new Bundle();
			b.putString("url", url);
			i.putExtra("url", b);
			adapter.context.startActivity(i);
			break;
		default:
			break;
		}
		
		int id =Integer.parseInt(adapter.items.get(rowIndex).get("_id"));
		
		DBHelper db = DBHelper.getInstance(adapter.context);
		ContentValues value = new ContentValues();
		value.put("message_isread", "1");
		db.update("message", value, "_id=?",
				new String[] { String.valueOf(id) });
		// The in-memory map is updated as well, so later getView calls style the row as read
		// without reloading from the database.
		adapter.items.get(rowIndex).put("message_isread", "1");
	}
}
