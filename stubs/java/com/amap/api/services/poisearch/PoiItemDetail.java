// Stand-in for the map search SDK's place details: the place as found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
	PoiItemDetail(PoiItem item) {
		super(item.getPoiId(), item.getLatLonPoint(), item.getTitle(), item.getSnippet());
	}
}
