// Stand-in for the map SDK's camera update factory.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate newCameraPosition(CameraPosition position) {
		// This stub keeps only target and zoom and drops tilt and bearing, while the SDK's update
		// moves to the whole camera position.
		return new CameraUpdate(position.target, position.zoom);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
