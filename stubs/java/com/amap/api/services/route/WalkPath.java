// Stand-in for the map search SDK's walk route path.
package com.amap.api.services.route;

public class WalkPath {
}
