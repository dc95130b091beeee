/*
 * Click handler for the connection-test failure alert; onClick does nothing, so pressing the
 * button only closes the dialog.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class ConnectTestDialogListener implements DialogInterface.OnClickListener {
	final ConnectTestCallback callback;

	ConnectTestDialogListener(ConnectTestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
