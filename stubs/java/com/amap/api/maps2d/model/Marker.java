// Stand-in for the map SDK's marker (no renderer here): keeps title, snippet and position; its map shows the info window.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {
	private final AMap map;
	private LatLng position;
	private String title;
	private String snippet;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		// Only position, title and snippet are kept; the SDK also applies icon, anchor, draggable
		// and period.
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	/** Removes the marker from its map. */
	public void remove() {
		map.removeMarker(this);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		map.hideInfoWindow(this);
	}
}
