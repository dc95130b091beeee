// Stand-in for the map SDK's own-location style: icon, stroke colour, fill colour, stroke width.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
	BitmapDescriptor icon;
	int strokeColor;
	int fillColor;
	float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		fillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
