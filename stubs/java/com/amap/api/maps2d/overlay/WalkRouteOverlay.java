// Stand-in for the map SDK's walk route overlay.
package com.amap.api.maps2d.a;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class d extends RouteOverlay {
	public d(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint target) {
		super(map, start, target);
	}
}
