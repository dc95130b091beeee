/*
 * Runnable that slides a marker from startPosition toward the map's currentLatLng over 1500 ms,
 * reposting itself on handler every 16 ms.
 */
package com.prirazo.smarttradehybrid.ui.aboutmap;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

class MarkerAnimator implements Runnable {

	final AdressMap map;
	private final long startTime;
	private final Interpolator interpolator;
	private final LatLng startPosition;
	private final Marker marker;
	private final Handler handler;

	MarkerAnimator(AdressMap map, long startTime, Interpolator interpolator,
			LatLng startPosition, Marker marker,
			Handler handler) {
		this.map = map;
		this.startTime = startTime;
		this.interpolator = interpolator;
		this.startPosition = startPosition;
		this.marker = marker;
		this.handler = handler;
	}

	@Override
	public void run() {
		long elapsed = SystemClock.uptimeMillis() - this.startTime;
		// The elapsed time divided by 1500 ms passes through the interpolator. With a linear one,
		// 750 ms gives t of 0.5 and the marker sits halfway. currentLatLng is read on every frame,
		// so a moved target is followed, and reposting stops once t reaches 1.
		float t = this.interpolator.getInterpolation((float) elapsed
				/ 1500.0F);
		double lng = t * map.currentLatLng.longitude + (1 - t)
				* this.startPosition.longitude;
		double lat = t * map.currentLatLng.latitude + (1 - t)
				* this.startPosition.latitude;
		this.marker.setPosition(new LatLng(lat, lng));
		map.aMap.invalidate();

		if (t < 1.0) {
			this.handler.postDelayed(this, 16);
		}
	}
}
