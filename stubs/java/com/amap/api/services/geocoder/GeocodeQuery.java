// Stand-in for the map search SDK's geocode query: a place name within a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String name;
	final String city;

	public GeocodeQuery(String name, String city) {
		this.name = name;
		this.city = city == null ? "" : city;
	}
}
