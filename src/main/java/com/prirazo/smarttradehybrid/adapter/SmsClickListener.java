/*
 * Dialog button handler that opens an SMS composer addressed to the captured number, using
 * ACTION_SENDTO with an smsto: URI and an empty sms_body so the message starts blank.
 */
package com.prirazo.smarttradehybrid.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SmsClickListener implements DialogInterface.OnClickListener {
	final LinkmanPhoneClickListener parent;
	private final String phone;

	SmsClickListener(LinkmanPhoneClickListener parent, String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("smsto:" + phone);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "");
		parent.adapter.context.startActivity(intent);
	}
}
