// Stand-in for the map SDK's location: a platform fix with province, city, district and extras "desc" from the platform Geocoder.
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

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
