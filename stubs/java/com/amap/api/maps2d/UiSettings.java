// Stand-in for the map SDK's UI settings: keeps the zoom-controls flag.
package com.amap.api.maps2d;

public class UiSettings {
	boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
