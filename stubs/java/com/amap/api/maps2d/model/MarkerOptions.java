// Stand-in for the map SDK's marker options.
package com.amap.api.maps2d.model;

import java.util.ArrayList;

public class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	float anchorU = 0.5f;
	float anchorV = 1f;
	BitmapDescriptor icon;
	ArrayList<BitmapDescriptor> icons;
	boolean draggable;
	int period = 20;

	public MarkerOptions a(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions a(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions a(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions a(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions a(int period) {
		this.period = period;
		return this;
	}
}
