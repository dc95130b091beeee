/*
 * Positive-button listener for the unzip dialog: confirming calls AppBaseActivity.unzipWebPackage,
 * which extracts AndroidWeb.zip from the files directory into that same directory.
 */
package com.prirazo.smarttradehybrid.ui.base;

import android.content.DialogInterface;

class UnzipConfirmListener implements DialogInterface.OnClickListener {

	final AppBaseActivity activity;

	UnzipConfirmListener(final AppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.unzipWebPackage();
	}

}
