// Stand-in for the map SDK's location: a platform fix with province b(), city c(), district d() and extras "desc" from the platform Geocoder.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.AsyncGeocoder;

public class AMapLocation extends Location {
	private String province = "";
	private String city = "";
	private String district = "";

	AMapLocation(Location location, Address address) {
		super(location);
		Bundle extras = new Bundle();
		if (address != null) {
			province = AsyncGeocoder.text(address.getAdminArea());
			city = AsyncGeocoder.text(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
			district = AsyncGeocoder.text(address.getSubLocality());
			extras.putString("desc", AsyncGeocoder.describe(address));
		}
		setExtras(extras);
	}

	public String b() {
		return province;
	}

	public String c() {
		return city;
	}

	public String d() {
		return district;
	}
}
