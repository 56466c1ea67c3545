// Stand-in for the Baidu search SDK's PoiResult: the places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	final List<PoiInfo> pois = new ArrayList<>();

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	/** The stand-in searches one place only: never any other city. */
	public List<CityInfo> getSuggestCityList() {
		return new ArrayList<>();
	}
}
