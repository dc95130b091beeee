// Stand-in for the map SDK's route overlay (no renderer here): markers at start and target, no line.
package com.amap.api.maps2d.overlay;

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

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(new LatLng(start.getLatitude(), start.getLongitude()))));
		markers.add(map.addMarker(new MarkerOptions().position(new LatLng(target.getLatitude(), target.getLongitude()))));
	}

	/** Centres the camera between start and target. */
	public void zoomToSpan() {
		// Only the midpoint is set and NaN keeps the zoom; the SDK also zooms so the route fits.
		map.animateCamera(new CameraUpdate(new LatLng((start.getLatitude() + target.getLatitude()) / 2,
				(start.getLongitude() + target.getLongitude()) / 2), Float.NaN), 0, null);
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}
}
