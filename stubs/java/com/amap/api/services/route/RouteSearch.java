// Stand-in for the map search SDK's route search (no route server here; the app starts no search): keeps its listener.
package com.amap.api.services.route;

import android.content.Context;

public class RouteSearch {

	/** Answers for bus, drive and walk routes. */
	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}
}
