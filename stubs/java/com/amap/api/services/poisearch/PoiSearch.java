// Stand-in for the map search SDK's place search (no map search server here): places around a point from the platform Geocoder.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.amap.api.services.core.AsyncGeocoder;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	/** How many addresses to ask the geocoder for; pages are cut from those within the bound. */
	private static final int MAX_PLACES = 100;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** Keyword, category and city; pages count from 0. */
	public static class Query {
		final String keyword;
		final String category;
		final String city;
		int pageSize = 20;
		int pageNum = 0;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	/** A circle: centre, radius in metres, nearest first or not. */
	public static class SearchBound {
		final LatLonPoint center;
		final int radius;
		final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
			this.center = center;
			this.radius = radius;
			this.distanceSort = distanceSort;
		}
	}

	private final Context context;
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;
	private final List<PoiItem> found = new ArrayList<PoiItem>();

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/** Searches the query's page, answered by onPoiSearched. */
	public void searchPOIAsyn() {
		final SearchBound area = bound;
		final int page = query.pageNum;
		final int size = query.pageSize;
		AsyncGeocoder.run(context, new AsyncGeocoder.Work<List<PoiItem>>() {
			@Override
			public List<PoiItem> run(Geocoder geocoder) throws IOException {
				return places(geocoder, area, MAX_PLACES);
			}
		}, new AsyncGeocoder.Reply<List<PoiItem>>() {
			@Override
			public void done(List<PoiItem> places, int code) {
				ArrayList<PoiItem> pageItems = new ArrayList<PoiItem>();
				int pageCount = page + 1;
				if (places != null) {
					found.clear();
					found.addAll(places);
					for (int i = page * size; i < Math.min(places.size(), (page + 1) * size); i++) {
						pageItems.add(places.get(i));
					}
					// The count is at most one page past this one, not the SDK's total: page 1 of
					// size 20 with 50 places gives items 20 to 39 and count 3.
					if (places.size() > (page + 1) * size) {
						pageCount = page + 2;
					}
				}
				if (listener != null) {
					listener.onPoiSearched(code == AsyncGeocoder.OK ? new PoiResult(query, pageItems, pageCount) : null, code);
				}
			}
		});
	}

	/** Details of a place of the last search, answered by onPoiItemDetailSearched. */
	public void searchPOIDetailAsyn(String poiId) {
		// Answered at once on the calling thread before this method returns, unlike the SDK, which
		// answers later.
		PoiItemDetail detail = null;
		for (PoiItem item : found) {
			if (item.getPoiId().equals(poiId)) {
				detail = new PoiItemDetail(item);
			}
		}
		if (listener != null) {
			listener.onPoiItemDetailSearched(detail, detail != null ? AsyncGeocoder.OK : AsyncGeocoder.ERROR_OTHER);
		}
	}

	private List<PoiItem> places(Geocoder geocoder, SearchBound area, int max) throws IOException {
		final double lat = area.center.getLatitude();
		final double lon = area.center.getLongitude();
		List<Address> addresses;
		// The query's category and city are ignored here, though the SDK search uses them.
		if (query.keyword.length() == 0) {
			addresses = geocoder.getFromLocation(lat, lon, max);
		} else {
			double dLat = area.radius / 111320.0;
			double dLon = dLat / Math.max(0.01, Math.cos(Math.toRadians(lat)));
			addresses = geocoder.getFromLocationName(query.keyword, max, lat - dLat, lon - dLon, lat + dLat, lon + dLon);
		}
		List<Address> near = new ArrayList<Address>();
		for (Address address : addresses) {
			if (distance(lat, lon, address) <= area.radius) {
				near.add(address);
			}
		}
		if (area.distanceSort) {
			Collections.sort(near, new Comparator<Address>() {
				@Override
				public int compare(Address x, Address y) {
					return Float.compare(distance(lat, lon, x), distance(lat, lon, y));
				}
			});
		}
		List<PoiItem> places = new ArrayList<PoiItem>();
		for (Address address : near) {
			String street = AsyncGeocoder.text(address.getThoroughfare()) + AsyncGeocoder.text(address.getSubThoroughfare());
			// Ids are the place's index in this search, so they match only until the next search
			// refills found.
			places.add(new PoiItem(String.valueOf(places.size()),
					new LatLonPoint(address.hasLatitude() ? address.getLatitude() : lat,
							address.hasLongitude() ? address.getLongitude() : lon),
					address.getFeatureName() != null ? address.getFeatureName() : AsyncGeocoder.describe(address),
					street.length() > 0 ? street : AsyncGeocoder.describe(address)));
		}
		return places;
	}

	/** Metres from the centre to the address (an address without a point lies at the centre). */
	private static float distance(double lat, double lon, Address address) {
		float[] result = new float[1];
		Location.distanceBetween(lat, lon, address.hasLatitude() ? address.getLatitude() : lat,
				address.hasLongitude() ? address.getLongitude() : lon, result);
		return result[0];
	}
}
