/*
 * Negative-button listener for the unzip dialog: onClick is empty, so declining just closes the
 * dialog and leaves AndroidWeb.zip unextracted.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;

class UnzipCancelListener implements DialogInterface.OnClickListener {

	final AppBaseActivity activity;

	UnzipCancelListener(final AppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
