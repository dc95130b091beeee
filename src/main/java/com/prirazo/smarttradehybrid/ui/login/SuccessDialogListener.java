/*
 * Button listener for the IPAndPortHandler success dialog; a click does nothing beyond closing the
 * dialog.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class SuccessDialogListener implements DialogInterface.OnClickListener {
	final IPAndPortHandler handler;

	SuccessDialogListener(IPAndPortHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
