// Stand-in for the map search SDK's reverse geocode result: a() is the address found, null if none.
package com.amap.api.services.geocoder;

public class g {
	private final RegeocodeAddress address;

	g(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress a() {
		return address;
	}
}
