// Stand-in for the Baidu search SDK's PoiNearbySearchOption.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	LatLng location;
	int radius;
	String keyword;
	int page;

	public PoiNearbySearchOption location(LatLng p) {
		location = p;
		return this;
	}

	/** In metres. */
	public PoiNearbySearchOption radius(int metres) {
		radius = metres;
		return this;
	}

	public PoiNearbySearchOption keyword(String k) {
		keyword = k;
		return this;
	}

	/** Which page of ten matches (the SDK's default capacity) to answer, from 0. */
	public PoiNearbySearchOption pageNum(int page) {
		this.page = page;
		return this;
	}
}
