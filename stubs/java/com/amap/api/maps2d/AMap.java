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

	/** A window for the marker, else its contents. */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	/** Told when a camera move is done. */
	public interface CancelableCallback {
		/**
		 * The SDK's CancelableCallback also has onCancel, for an interrupted move; this stub has
		 * only onFinish.
		 */
		void onFinish();
	}

	static final float MAX_ZOOM = 19f;

	MapView view;
	LatLng target = new LatLng(39.904030, 116.407525);
	float zoom = 10f;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindowAdapter infoWindowAdapter;
	/**
	 * The marker click, drag, map click, long click and map-loaded listeners are only stored here
	 * and never called, so none of those events fires, unlike in the SDK.
	 */
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerDragListener markerDragListener;
	private OnMapLoadedListener mapLoadedListener;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	private View infoWindow;
	private Marker infoWindowMarker;

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** Moves the camera at once, then reports the move finished. */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		// durationMs is ignored: the camera jumps and onFinish runs before this method returns,
		// where the SDK animates over that time.
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(3f, Math.min(MAX_ZOOM, update.zoom));
		}
		invalidate();
		if (callback != null) {
			callback.onFinish();
		}
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	/** Removes every marker. */
	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/** Asks the view to draw again. */
	public void invalidate() {
		if (view != null) {
			view.invalidate();
		}
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	/** Called by Marker.remove(). */
	public void removeMarker(Marker marker) {
		hideInfoWindow(marker);
		markers.remove(marker);
	}

	/** Called by Marker.showInfoWindow(): the window comes from the app's adapter and is shown over the map view. */
	public void showInfoWindow(final Marker marker) {
		if (infoWindowMarker != null) {
			hideInfoWindow(infoWindowMarker);
		}
		infoWindowMarker = marker;
		if (infoWindowAdapter != null) {
			infoWindow = infoWindowAdapter.getInfoWindow(marker);
			if (infoWindow == null) {
				infoWindow = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (infoWindow != null && view != null) {
			infoWindow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null) {
						infoWindowClickListener.onInfoWindowClick(marker);
					}
				}
			});
			view.addView(infoWindow, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}

	/** Called by Marker.hideInfoWindow(). */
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
