/*
 * Dialog button listener that calls the fragment's clearLoginUser on any click, whichever button
 * index is passed.
 */
package com.prirazo.smarttradehybrid.ui.message;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener{
	
	final MessageFragment fragment;
	
	ReloadClickListener(MessageFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.clearLoginUser();
	}
	
}
