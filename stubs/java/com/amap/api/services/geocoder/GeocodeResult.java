// Stand-in for the map search SDK's geocode result: a() lists the points found.
package com.amap.api.services.geocoder;

import java.util.List;

public class b {
	private final List<GeocodeAddress> addresses;

	b(List<GeocodeAddress> addresses) {
		this.addresses = addresses;
	}

	public List<GeocodeAddress> a() {
		return addresses;
	}
}
