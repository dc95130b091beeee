// Stand-in for the map SDK's marker image factory.
package com.amap.api.maps2d.model;

public class a_2 {
	/** The default marker in the given hue. */
	public static BitmapDescriptor a(float hue) {
		return new BitmapDescriptor(hue, 0);
	}

	/** A drawable resource. */
	public static BitmapDescriptor a(int resourceId) {
		return new BitmapDescriptor(0f, resourceId);
	}
}
