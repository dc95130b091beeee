/*
 * Dialog button handler that calls the captured number straight away with ACTION_CALL, reaching
 * the Context through the phone listener's adapter.
 */
package com.prirazo.smarttradehybrid.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener {
	final LinkmanPhoneClickListener parent;
	private final String phone;

	CallClickListener(LinkmanPhoneClickListener parent, String phone) {
		this.parent = parent;
		this.phone = phone;
	}

	/**
	 * ACTION_CALL dials without showing the dialer first, so startActivity throws
	 * SecurityException unless the app holds the CALL_PHONE permission.
	 */
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.CALL", Uri
				.parse("tel:" + phone));
		parent.adapter.context.startActivity(intent);
	}
}
