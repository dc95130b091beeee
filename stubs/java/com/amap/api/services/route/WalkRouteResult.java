// Stand-in for the map search SDK's walk route result.
package com.amap.api.services.route;

public class WalkRouteResult extends RouteResult<WalkPath> {
}
