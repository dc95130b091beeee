// Stand-in for the map search SDK's geocode search (no map search server here): hands on to the platform Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AsyncGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	/** Answers: a geocode (name to points) and a reverse geocode (point to address). */
	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Reverse geocode, answered by onRegeocodeSearched. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		AsyncGeocoder.run(context, new AsyncGeocoder.Work<List<Address>>() {
			@Override
			public List<Address> run(Geocoder geocoder) throws IOException {
				// This stub takes only the first platform address and ignores the query's radius
				// and coordinate type, which the SDK search uses.
				return geocoder.getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
			}
		}, new AsyncGeocoder.Reply<List<Address>>() {
			@Override
			public void done(List<Address> found, int code) {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(found == null || found.isEmpty() ? null
							: new RegeocodeAddress(AsyncGeocoder.describe(found.get(0)))), code);
				}
			}
		});
	}

	/** Geocode, answered by onGeocodeSearched. */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		AsyncGeocoder.run(context, new AsyncGeocoder.Work<List<Address>>() {
			@Override
			public List<Address> run(Geocoder geocoder) throws IOException {
				// The city is put in front of the name as one text for the platform geocoder
				// instead of limiting the search to that city as the SDK does.
				return geocoder.getFromLocationName(query.city + query.name, 10);
			}
		}, new AsyncGeocoder.Reply<List<Address>>() {
			@Override
			public void done(List<Address> found, int code) {
				List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
				if (found != null) {
					for (Address address : found) {
						if (address.hasLatitude() && address.hasLongitude()) {
							addresses.add(new GeocodeAddress(address.getLatitude(), address.getLongitude()));
						}
					}
				}
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(addresses), code);
				}
			}
		});
	}
}
