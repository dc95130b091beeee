// Stand-in for the map search SDK's place search result: page count a(), query b(), places c(), suggested cities d().
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
	private final PoiSearch.Query query;
	private final ArrayList<PoiItem> pois;
	private final int pageCount;

	PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, int pageCount) {
		this.query = query;
		this.pois = pois;
		this.pageCount = pageCount;
	}

	public int a() {
		return pageCount;
	}

	public PoiSearch.Query b() {
		return query;
	}

	public ArrayList<PoiItem> c() {
		return pois;
	}

	public List<SuggestionCity> d() {
		return new ArrayList<SuggestionCity>();
	}
}
