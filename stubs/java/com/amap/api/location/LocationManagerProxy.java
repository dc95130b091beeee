// Stand-in for the map SDK's location client (no location server here): hands on to the platform LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.services.core.AsyncGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	/** The SDK's mixed provider: network, and GPS once enabled. */
	static final String LBS = "lbs";

	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();
	private boolean gpsEnabled;

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Lets "lbs" use GPS too. */
	public void setGpsEnable(boolean gpsEnable) {
		gpsEnabled = gpsEnable;
	}

	/** Each fix comes to the listener, with its address, on the calling thread's looper. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener platform = new LocationListener() {
			@Override
			public void onLocationChanged(final Location location) {
				final LocationListener self = this;
				// Every fix waits for a platform reverse-geocoding lookup on another thread. A
				// failed lookup still delivers the fix, with empty province, city and district and
				// no "desc", where the SDK fills the address itself.
				AsyncGeocoder.run(context, new AsyncGeocoder.Work<List<Address>>() {
					@Override
					public List<Address> run(Geocoder geocoder) throws IOException {
						return geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					}
				}, new AsyncGeocoder.Reply<List<Address>>() {
					@Override
					public void done(List<Address> found, int code) {
						if (listeners.get(listener) == self) {
							listener.onLocationChanged(new AMapLocation(location,
									found == null || found.isEmpty() ? null : found.get(0)));
						}
					}
				});
			}
		};
		listeners.put(listener, platform);
		List<String> providers = new ArrayList<String>();
		if (LBS.equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
			if (gpsEnabled) {
				providers.add(LocationManager.GPS_PROVIDER);
			}
		} else {
			providers.add(provider);
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		for (String name : providers) {
			if (locationManager != null && locationManager.getAllProviders().contains(name)) {
				try {
					locationManager.requestLocationUpdates(name, minTime, minDistance, platform, looper);
				} catch (SecurityException e) {
					// No location permission: no fixes come.
				}
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener platform = listeners.remove(listener);
		if (platform != null && locationManager != null) {
			locationManager.removeUpdates(platform);
		}
	}

	/** Stops every listener. */
	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
			removeUpdates(listener);
		}
	}
}
