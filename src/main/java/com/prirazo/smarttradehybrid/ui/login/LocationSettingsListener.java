/*
 * Dialog button handler that takes the user from LoginAppActivity to the system location settings.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 进入定位设置页的Listener
 * 
 * 
 */
class LocationSettingsListener implements DialogInterface.OnClickListener {
	final LoginAppActivity activity;

	LocationSettingsListener(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets the settings screen start as a task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// A device without a location settings screen throws ActivityNotFoundException, so the
			// same intent is retried with the general settings screen; if that also fails, nothing
			// is shown.
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				activity.startActivity(intent);
			} catch (Exception e) {

			}
		}
	}
}
