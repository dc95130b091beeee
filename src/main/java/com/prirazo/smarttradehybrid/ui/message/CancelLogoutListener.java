/*
 * Click handler for the negative button of the failed-logout dialog; its empty onClick keeps the
 * login flag and screen as they are, and the dialog just closes.
 */
package com.prirazo.smarttradehybrid.ui.message;

import android.content.DialogInterface;

class CancelLogoutListener implements DialogInterface.OnClickListener{
	
	final LogoutResponseHandler outerHandler;
	
	CancelLogoutListener(LogoutResponseHandler outerHandler){
		this.outerHandler = outerHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
