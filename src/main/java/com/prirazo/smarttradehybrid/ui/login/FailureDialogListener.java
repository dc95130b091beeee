/*
 * Button listener for the IPAndPortHandler failure dialog; a click does nothing beyond closing the
 * dialog.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.DialogInterface;

class FailureDialogListener implements DialogInterface.OnClickListener {
	final IPAndPortHandler handler;

	FailureDialogListener(IPAndPortHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
