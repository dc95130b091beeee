// Stand-in for the map SDK's map view (no renderer here): an empty frame that holds its AMap and shows the info window.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map;

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap(this);
	}

	MapView(Context context, AMap map) {
		super(context);
		this.map = map;
		map.view = this;
	}

	public AMap getMap() {
		return map;
	}

	// Lifecycle calls: the stand-in has nothing to create, resume, pause, destroy or save.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
