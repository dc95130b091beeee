// Stand-in for the map search SDK's route search (no route server here; the app starts no search): keeps its listener.
package com.amap.api.services.route;

import android.content.Context;

public class RouteSearch {

	/** Answers for bus, drive and walk routes. */
	public interface a_2 {
		void a(BusRouteResult result, int rCode);

		void a(DriveRouteResult result, int rCode);

		void a(WalkRouteResult result, int rCode);
	}

	private a_2 listener;

	public RouteSearch(Context context) {
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}
}
