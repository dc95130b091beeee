// Stand-in for the map SDK's marker image factory.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;
	public static final float HUE_YELLOW = 60.0f;
	public static final float HUE_BLUE = 240.0f;

	/** The default marker in the given hue. */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue, 0);
	}

	/** A drawable resource. */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(0f, resourceId);
	}
}
