// Stand-in for the map search SDK's reverse geocoded address: a() is its formatted text.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String a() {
		return formatAddress;
	}
}
