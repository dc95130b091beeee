// Stand-in for the map search SDK's drive route result.
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult<DrivePath> {
}
