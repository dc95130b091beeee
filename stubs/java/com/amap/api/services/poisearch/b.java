// Stand-in for an older place search of the map search SDK: only its listener type is used.
package com.amap.api.services.poisearch;

public class b {
	public interface a_2 {
		void a(PoiItemDetail detail, int rCode);

		void a(com.amap.api.services.poisearch.a_2 result, int rCode);
	}
}
