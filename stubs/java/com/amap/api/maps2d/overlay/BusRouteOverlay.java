// Stand-in for the map SDK's bus route overlay.
package com.amap.api.maps2d.a;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class a_2 extends RouteOverlay {
	public a_2(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint target) {
		super(map, start, target);
	}
}
