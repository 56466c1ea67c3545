// Stand-in for the Baidu search SDK's PoiInfo: one place; a run fills these and hands them to PoiSearch.setPois.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String uid, name, address, phoneNum;
	public LatLng location;
}
