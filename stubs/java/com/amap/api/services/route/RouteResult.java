// Stand-in for the map search SDK's route result: paths a(), start b(), target c().
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteResult<P> {
	final List<P> paths = new ArrayList<P>();
	LatLonPoint start;
	LatLonPoint target;

	public List<P> a() {
		return paths;
	}

	public LatLonPoint b() {
		return start;
	}

	public LatLonPoint c() {
		return target;
	}
}
