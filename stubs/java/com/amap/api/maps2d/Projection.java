// Stand-in for the map SDK's projection: Web Mercator around the camera target at the view's centre.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;

public class Projection {
	private final LatLng target;
	private final double scale;
	private final int width;
	private final int height;

	Projection(AMap map) {
		target = map.target;
		scale = 256 * Math.pow(2, map.zoom);
		width = map.view == null ? 0 : map.view.getWidth();
		height = map.view == null ? 0 : map.view.getHeight();
	}

	private double x(double lng) {
		return (lng + 180) / 360 * scale;
	}

	private double y(double lat) {
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * scale;
	}

	/** Screen point of a position. */
	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(x(latLng.longitude) - x(target.longitude) + width / 2),
				(int) Math.round(y(latLng.latitude) - y(target.latitude) + height / 2));
	}

	/** Position of a screen point. */
	public LatLng fromScreenLocation(Point point) {
		double wx = point.x - width / 2 + x(target.longitude);
		double wy = point.y - height / 2 + y(target.latitude);
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / scale)))),
				wx / scale * 360 - 180);
	}
}
