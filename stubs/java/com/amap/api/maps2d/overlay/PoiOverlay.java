// Stand-in for the map SDK's place overlay (no renderer here): one marker per place.
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	/** Adds a marker per place. */
	public void a() {
		for (PoiItem poi : pois) {
			markers.add(map.a(new MarkerOptions().a(new LatLng(poi.e().b(), poi.e().a()))
					.a(poi.c()).b(poi.d())));
		}
	}

	/** Removes the markers. */
	public void b() {
		for (Marker marker : markers) {
			marker.a();
		}
		markers.clear();
	}

	/** Centres the camera on the places. */
	public void c() {
		if (pois.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		for (PoiItem poi : pois) {
			minLat = Math.min(minLat, poi.e().b());
			maxLat = Math.max(maxLat, poi.e().b());
			minLon = Math.min(minLon, poi.e().a());
			maxLon = Math.max(maxLon, poi.e().a());
		}
		map.a(new CameraUpdate(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2), Float.NaN), 0, null);
	}

	/** The place index of a marker, -1 if it is not one of this overlay's. */
	public int a(Marker marker) {
		return markers.indexOf(marker);
	}
}
