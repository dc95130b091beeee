// Stand-in for the map SDK's UI settings: keeps the zoom-controls flag.
package com.amap.api.maps2d;

public class h {
	boolean zoomControlsEnabled = true;

	public void a(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
