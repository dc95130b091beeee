// Stand-in for the map SDK's map object (no renderer here): holds markers, listeners and the camera, draws nothing.
package com.amap.api.maps2d;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	/** Info window adapter: a window for the marker, else its contents. */
	public interface b {
		View a(Marker marker);

		View b(Marker marker);
	}

	/** Marker click. */
	public interface d {
		boolean d(Marker marker);
	}

	/** Info window click. */
	public interface e {
		void c(Marker marker);
	}

	/** Marker drag: start, drag, end. */
	public interface f {
		void e(Marker marker);

		void f(Marker marker);

		void g(Marker marker);
	}

	/** Map loaded. */
	public interface g {
		void a();
	}

	/** Map click. */
	public interface j {
		void a(LatLng latLng);
	}

	/** Map long click. */
	public interface k {
		void b(LatLng latLng);
	}

	/** Told when a camera move is done. */
	public interface CancelableCallback {
		void onFinish();
	}

	static final float MAX_ZOOM = 19f;

	MapView view;
	LatLng target = new LatLng(39.904030, 116.407525);
	float zoom = 10f;
	private final h uiSettings = new h();
	private final List<Marker> markers = new ArrayList<Marker>();
	private b infoWindowAdapter;
	private d markerClickListener;
	private e infoWindowClickListener;
	private f markerDragListener;
	private g mapLoadedListener;
	private j mapClickListener;
	private k mapLongClickListener;
	private View infoWindow;
	private Marker infoWindowMarker;

	AMap(MapView view) {
		this.view = view;
	}

	/** Adds a marker. */
	public Marker a(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** Moves the camera at once, then reports the move finished. */
	public void a(CameraUpdate update, long durationMs, CancelableCallback callback) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(3f, Math.min(MAX_ZOOM, update.zoom));
		}
		f();
		if (callback != null) {
			callback.onFinish();
		}
	}

	/** The largest zoom level. */
	public float a() {
		return MAX_ZOOM;
	}

	/** Removes every marker. */
	public void b() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.a();
		}
	}

	public h c() {
		return uiSettings;
	}

	/** The projection (the top-level g, not the listener g). */
	public com.amap.api.maps2d.g d() {
		return new com.amap.api.maps2d.g(this);
	}

	/** Asks the view to draw again. */
	public void f() {
		if (view != null) {
			view.invalidate();
		}
	}

	public void a(b adapter) {
		infoWindowAdapter = adapter;
	}

	public void a(d listener) {
		markerClickListener = listener;
	}

	public void a(e listener) {
		infoWindowClickListener = listener;
	}

	public void a(f listener) {
		markerDragListener = listener;
	}

	public void a(g listener) {
		mapLoadedListener = listener;
	}

	public void a(j listener) {
		mapClickListener = listener;
	}

	public void a(k listener) {
		mapLongClickListener = listener;
	}

	/** Called by Marker.a(): the marker leaves the map. */
	public void removeMarker(Marker marker) {
		hideInfoWindow(marker);
		markers.remove(marker);
	}

	/** Called by Marker.e(): the window comes from the app's adapter and is shown over the map view. */
	public void showInfoWindow(final Marker marker) {
		if (infoWindowMarker != null) {
			hideInfoWindow(infoWindowMarker);
		}
		infoWindowMarker = marker;
		if (infoWindowAdapter != null) {
			infoWindow = infoWindowAdapter.a(marker);
			if (infoWindow == null) {
				infoWindow = infoWindowAdapter.b(marker);
			}
		}
		if (infoWindow != null && view != null) {
			infoWindow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null) {
						infoWindowClickListener.c(marker);
					}
				}
			});
			view.addView(infoWindow, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	/** Called by Marker.f(). */
	public void hideInfoWindow(Marker marker) {
		if (marker != infoWindowMarker) {
			return;
		}
		if (infoWindow != null && view != null) {
			view.removeView(infoWindow);
		}
		infoWindow = null;
		infoWindowMarker = null;
	}

}
