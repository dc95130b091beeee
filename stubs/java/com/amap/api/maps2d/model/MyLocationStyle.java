// Stand-in for the map SDK's own-location style: icon, stroke colour, fill colour, stroke width.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
	BitmapDescriptor icon;
	int strokeColor;
	int fillColor;
	float strokeWidth;

	public MyLocationStyle a(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle b(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle a(int color) {
		fillColor = color;
		return this;
	}

	public MyLocationStyle a(float width) {
		strokeWidth = width;
		return this;
	}
}
