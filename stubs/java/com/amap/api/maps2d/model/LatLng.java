// Stand-in for the map SDK's position: latitude b, longitude c.
package com.amap.api.maps2d.model;

public class LatLng {
	public final double b;
	public final double c;

	public LatLng(double latitude, double longitude) {
		this.b = latitude;
		this.c = longitude;
	}
}
