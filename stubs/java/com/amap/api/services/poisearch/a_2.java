// Stand-in for the result type of the older place search of the map search SDK (nothing produces one here).
package com.amap.api.services.poisearch;

public class a_2 {
}
