/*
 * Starts location updates as soon as it is constructed and forwards every result to
 * MapEventDispatcher. The coordinates go first, then the address text taken from the extras'
 * "desc" entry.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.prirazo.smarttradehybrid.Utils.dispatcher.MapEventDispatcher;

/**
 * 登录时定位：每次定位结果的经纬度和地址交给MapEventDispatcher
 */
public class LocationHelper implements AMapLocationListener {
	private LocationManagerProxy locationManager;

	public LocationHelper(Context context) {
		locationManager = LocationManagerProxy.getInstance(context);
		locationManager.setGpsEnable(true);
		// Requests updates from the "lbs" provider at most every 2000 ms and after 10 m of
		// movement, with this object as the listener.
		locationManager.requestLocationData("lbs", 2000, 10, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			MapEventDispatcher dispatcher = MapEventDispatcher.getInstance();
			dispatcher.notifyLocation(location.getLatitude(), location.getLongitude());
			Bundle extras = location.getExtras();
			// An empty string stands in when there are no extras or no "desc", so notifyStatus
			// never receives null.
			dispatcher.notifyStatus(extras != null && extras.getString("desc") != null ? extras.getString("desc") : "");
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}
