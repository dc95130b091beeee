/*
 * Opens a message's link when its dialog button is clicked, choosing the action by the message's
 * "calMovementTypeID".
 */
package com.prirazo.smarttradehybrid.ui.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prirazo.smarttradehybrid.ui.aboutwebcontent.webChildContent;

class OpenMessageUrlListener implements DialogInterface.OnClickListener{
	
	private final int position;
	
	final MessageFragment fragment;
	
	OpenMessageUrlListener(MessageFragment messageFragment, int position){
		this.fragment = messageFragment;
		this.position=position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Type "1" joins the server URL, the stored "basePath" (empty if unset) and
		// "message_calUrl", then opens it in webChildContent for a result with request code 400;
		// types "2" and "3" do nothing.
		if (fragment.visibleMessages.get(position).get("calMovementTypeID").equals("1")) {
			String url = fragment.serverUrl + fragment.prefs.getString("basePath", "")
					+ fragment.visibleMessages.get(position).get("message_calUrl");
			Log.e("url", url);
			Intent intent = new Intent(fragment.getActivity(), webChildContent.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			// The URL goes inside a Bundle stored under the extra "url", so the receiver must
			// unwrap that bundle.
			intent.putExtra("url", bundle);
			fragment.startActivityForResult(intent, 400);
		} else if (fragment.visibleMessages.get(position).get("calMovementTypeID").equals("2")) {
			
		} else if (fragment.visibleMessages.get(position).get("calMovementTypeID").equals("3")) {
			
		}
	}
	
}
