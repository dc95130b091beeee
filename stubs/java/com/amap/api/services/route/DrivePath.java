// Stand-in for the map search SDK's drive route path.
package com.amap.api.services.route;

public class DrivePath {
}
