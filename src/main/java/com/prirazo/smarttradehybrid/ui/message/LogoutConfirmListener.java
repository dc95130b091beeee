/*
 * Forces logout from the failed-logout dialog: it clears the "islogin" flag, starts the login
 * screen and finishes the current activity, the same steps LogoutResponseHandler takes after a
 * successful logout.
 */
package com.prirazo.smarttradehybrid.ui.message;

import android.content.DialogInterface;
import android.content.Intent;

import com.prirazo.smarttradehybrid.ui.login.LoginAppActivity;

class LogoutConfirmListener implements DialogInterface.OnClickListener{

	final LogoutResponseHandler outerHandler;
	
	LogoutConfirmListener(LogoutResponseHandler outerHandler){
		this.outerHandler = outerHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit() writes the flag synchronously, so it is stored before the login screen starts.
		outerHandler.fragment.prefs.edit().putBoolean("islogin", false).commit();
		Intent intent = new Intent();
		intent.setClass(outerHandler.fragment.getActivity(), LoginAppActivity.class);
		outerHandler.fragment.startActivity(intent);
		outerHandler.fragment.getActivity().finish();
		// Lets a later logout failure callback return early instead of building a dialog.
		outerHandler.fragment.viewDestroyed = true;
	}
	
	
}
