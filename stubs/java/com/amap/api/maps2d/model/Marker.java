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
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	/** Removes the marker from its map. */
	public void a() {
		map.removeMarker(this);
	}

	public void a(String title) {
		this.title = title;
	}

	public void setTitle(String title) {
		a(title);
	}

	public void b(String snippet) {
		this.snippet = snippet;
	}

	public void setSnippet(String snippet) {
		b(snippet);
	}

	public void a(LatLng position) {
		this.position = position;
	}

	public LatLng b() {
		return position;
	}

	public String c() {
		return title;
	}

	public String d() {
		return snippet;
	}

	/** Shows the info window. */
	public void e() {
		map.showInfoWindow(this);
	}

	/** Hides the info window. */
	public void f() {
		map.hideInfoWindow(this);
	}
}
