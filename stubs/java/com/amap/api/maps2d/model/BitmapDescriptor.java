// Stand-in for the map SDK's marker image: a default marker hue or a drawable resource.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	final float hue;
	final int resourceId;

	BitmapDescriptor(float hue, int resourceId) {
		this.hue = hue;
		this.resourceId = resourceId;
	}
}
