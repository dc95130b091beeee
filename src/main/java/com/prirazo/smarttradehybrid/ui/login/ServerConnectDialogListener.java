/*
 * Button listener for the server-connection error alert; a click does nothing beyond the dialog
 * closing.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class ServerConnectDialogListener implements DialogInterface.OnClickListener {
	final ServerConnectCallback callback;

	ServerConnectDialogListener(ServerConnectCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
