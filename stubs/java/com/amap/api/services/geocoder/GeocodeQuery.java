// Stand-in for the map search SDK's geocode query: a place name within a city.
package com.amap.api.services.geocoder;

public class a_2 {
	final String name;
	final String city;

	public a_2(String name, String city) {
		this.name = name;
		this.city = city == null ? "" : city;
	}
}
