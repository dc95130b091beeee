// Stand-in for the map SDK's route overlay (no renderer here): markers at start and target, no line.
package com.amap.api.maps2d.a;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
	private final AMap map;
	private final LatLonPoint start;
	private final LatLonPoint target;
	private final List<Marker> markers = new ArrayList<Marker>();

	RouteOverlay(AMap map, LatLonPoint start, LatLonPoint target) {
		this.map = map;
		this.start = start;
		this.target = target;
	}

	/** Adds the overlay to the map. */
	public void a() {
		markers.add(map.a(new MarkerOptions().a(new LatLng(start.b(), start.a()))));
		markers.add(map.a(new MarkerOptions().a(new LatLng(target.b(), target.a()))));
	}

	/** Centres the camera between start and target. */
	public void c() {
		map.a(new CameraUpdate(new LatLng((start.b() + target.b()) / 2, (start.a() + target.a()) / 2),
				Float.NaN), 0, null);
	}

	/** Removes the overlay from the map. */
	public void d() {
		for (Marker marker : markers) {
			marker.a();
		}
		markers.clear();
	}
}
