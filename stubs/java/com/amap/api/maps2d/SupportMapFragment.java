// Stand-in for the map SDK's map fragment (no renderer here): shows a MapView bound to its AMap.
package com.amap.api.maps2d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final AMap map = new AMap(null);

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new MapView(getActivity(), map);
	}

	public AMap getMap() {
		return map;
	}
}
