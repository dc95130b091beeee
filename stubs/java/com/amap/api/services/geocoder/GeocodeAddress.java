// Stand-in for the map search SDK's geocoded address: its point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private final LatLonPoint point;

	GeocodeAddress(double latitude, double longitude) {
		this.point = new LatLonPoint(latitude, longitude);
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
