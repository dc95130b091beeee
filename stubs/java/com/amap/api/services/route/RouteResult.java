// Stand-in for the map search SDK's route result: paths, start, target.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteResult<P> {
	final List<P> paths = new ArrayList<P>();
	LatLonPoint start;
	LatLonPoint target;

	public List<P> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return start;
	}

	public LatLonPoint getTargetPos() {
		return target;
	}
}
