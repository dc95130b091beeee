// Stand-in for the map SDK's camera update factory.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class d {
	public static CameraUpdate a(CameraPosition position) {
		return new CameraUpdate(position.target, position.zoom);
	}

	public static CameraUpdate a(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
