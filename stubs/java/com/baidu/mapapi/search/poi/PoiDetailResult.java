// Stand-in for the Baidu search SDK's PoiDetailResult: one place's detail.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private final PoiInfo poi;

	PoiDetailResult(PoiInfo poi) {
		this.poi = poi;
		if (poi == null)
			error = ERRORNO.RESULT_NOT_FOUND;
	}

	public String getName() {
		return poi.name;
	}

	public String getAddress() {
		return poi.address;
	}

	public LatLng getLocation() {
		return poi.location;
	}

	public String getTelephone() {
		return poi.phoneNum;
	}
}
