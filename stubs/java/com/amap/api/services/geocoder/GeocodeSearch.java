// Stand-in for the map search SDK's geocode search (no map search server here): hands on to the platform Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AsyncGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class c {

	/** Answers: a geocode (name to points) and a reverse geocode (point to address). */
	public interface a_2 {
		void a(b result, int rCode);

		void a(g result, int rCode);
	}

	private final Context context;
	private a_2 listener;

	public c(Context context) {
		this.context = context;
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Reverse geocode, answered by a(g, code). */
	public void b(final f query) {
		AsyncGeocoder.run(context, new AsyncGeocoder.Work<List<Address>>() {
			@Override
			public List<Address> run(Geocoder geocoder) throws IOException {
				return geocoder.getFromLocation(query.point.b(), query.point.a(), 1);
			}
		}, new AsyncGeocoder.Reply<List<Address>>() {
			@Override
			public void done(List<Address> found, int code) {
				if (listener != null) {
					listener.a(new g(found == null || found.isEmpty() ? null
							: new RegeocodeAddress(AsyncGeocoder.describe(found.get(0)))), code);
				}
			}
		});
	}

	/** Geocode, answered by a(b, code). */
	public void b(final com.amap.api.services.geocoder.a_2 query) {
		AsyncGeocoder.run(context, new AsyncGeocoder.Work<List<Address>>() {
			@Override
			public List<Address> run(Geocoder geocoder) throws IOException {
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
					listener.a(new b(addresses), code);
				}
			}
		});
	}
}
