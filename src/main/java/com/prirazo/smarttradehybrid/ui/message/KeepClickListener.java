/*
 * Dialog button listener with an empty onClick, so a click changes nothing beyond the dialog's own
 * dismissal.
 */
package com.prirazo.smarttradehybrid.ui.message;

import android.content.DialogInterface;

class KeepClickListener implements DialogInterface.OnClickListener{
	
	final MessageFragment fragment;
	
	KeepClickListener(MessageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
