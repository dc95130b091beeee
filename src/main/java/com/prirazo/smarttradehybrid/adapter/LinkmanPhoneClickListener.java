/*
 * Click handler on a linkman's phone number that opens a dialog titled with the name and showing
 * the number, with buttons to cancel, send an SMS or dial. The SMS and dial buttons get their own
 * listeners, which hold this object so they can reach the adapter's context.
 */
package com.prirazo.smarttradehybrid.adapter;

import android.app.AlertDialog;
import android.view.View;

class LinkmanPhoneClickListener implements android.view.View.OnClickListener {
	final ShowLinkmanAdapter adapter;
	private final String name;
	private final String phone;

	LinkmanPhoneClickListener(ShowLinkmanAdapter adapter, String name,
			String phone) {
		this.adapter = adapter;
		this.name = name;
		this.phone = phone;
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setTitle(name);
		builder.setMessage(phone);
		builder.setPositiveButton("取消", null);
		builder.setNeutralButton("短信", new SmsClickListener(this,
				phone));
		builder.setNegativeButton("拨号", new CallClickListener(this,
				phone));

		builder.create();
		builder.show();
	}
}
