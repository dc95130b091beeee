/*
 * Mutable value object for one place-search result: coordinates, address, name, paging position
 * and a list of item maps. The setters store what they are given and the getters return it, with
 * no checks or copies.
 */
package com.prirazo.smarttradehybrid.model;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.HashMap;

public class PoiData {

	private LatLonPoint location;
	private String address;
	private String name;
	/**
	 * pageCount and pageIndex stay 0 until they are set.
	 */
	private int pageCount;
	private int pageIndex;
    /**
     * Stays null until setItems is called. getItems returns this same list, so callers share it.
     */
    private ArrayList<HashMap<String, Object>> items;

	public ArrayList<HashMap<String, Object>> getItems() {
		return items;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setLocation(LatLonPoint location) {
		this.location = location;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setItems(ArrayList<HashMap<String, Object>> resultPoiItems) {
		this.items = resultPoiItems;
	}

	public LatLonPoint getLocation() {
		return location;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public int getPageCount() {
		return pageCount;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
}
