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
	public void addToMap() {
		for (PoiItem poi : pois) {
			markers.add(map.addMarker(new MarkerOptions()
					.position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
					.title(poi.getTitle()).snippet(poi.getSnippet())));
		}
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/** Centres the camera on the places. */
	public void zoomToSpan() {
		if (pois.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		for (PoiItem poi : pois) {
			minLat = Math.min(minLat, poi.getLatLonPoint().getLatitude());
			maxLat = Math.max(maxLat, poi.getLatLonPoint().getLatitude());
			minLon = Math.min(minLon, poi.getLatLonPoint().getLongitude());
			maxLon = Math.max(maxLon, poi.getLatLonPoint().getLongitude());
		}
		// Only the centre of the places' bounds is set and NaN keeps the zoom; the SDK's overlay
		// also zooms so every place fits.
		map.animateCamera(new CameraUpdate(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2), Float.NaN), 0, null);
	}

	/** The place index of a marker, -1 if it is not one of this overlay's. */
	public int getPoiIndex(Marker marker) {
		return markers.indexOf(marker);
	}
}
