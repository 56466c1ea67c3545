// Stand-in for the Baidu search SDK's PoiNearbySearchOption.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	LatLng location;
	int radius;
	String keyword;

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

	/** Accepted; the stand-in answers every match on one page. */
	public PoiNearbySearchOption pageNum(int page) {
		return this;
	}
}
