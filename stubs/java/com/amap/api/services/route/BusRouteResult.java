// Stand-in for the map search SDK's bus route result.
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult<BusPath> {
}
