// Stand-in for the map search SDK's geocoded address: a() is its point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private final LatLonPoint point;

	GeocodeAddress(double latitude, double longitude) {
		this.point = new LatLonPoint(latitude, longitude);
	}

	public LatLonPoint a() {
		return point;
	}
}
