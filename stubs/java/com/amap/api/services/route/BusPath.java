// Stand-in for the map search SDK's bus route path.
package com.amap.api.services.route;

public class BusPath {
}
