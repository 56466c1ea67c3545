// Stand-in for the Baidu map SDK's sample PoiOverlay: one marker per place of a PoiResult;
// a click on one of them calls onPoiClick with that place's index.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Marker> markers = new ArrayList<>();
	private final List<Integer> indexes = new ArrayList<>();
	private PoiResult result;

	public PoiOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(PoiResult result) {
		this.result = result;
	}

	public PoiResult getPoiResult() {
		return result;
	}

	public void addToMap() {
		removeFromMap();
		if (result == null)
			return;
		List<PoiInfo> all = result.getAllPoi();
		for (int i = 0; i < all.size(); i++)
			if (all.get(i).location != null) {
				// No icon is set here, while the real SDK sample gives each place a numbered
				// marker image.
				markers.add((Marker) map.addOverlay(new MarkerOptions().position(all.get(i).location)));
				indexes.add(i);
			}
	}

	public void removeFromMap() {
		for (Marker m : markers)
			m.remove();
		markers.clear();
		indexes.clear();
	}

	/** Centres the map on its markers at the largest zoom that shows them all. */
	public void zoomToSpan() {
		if (markers.isEmpty())
			return;
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (Marker m : markers)
			b.include(m.getPosition());
		map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(b.build()));
	}

	/** Called with the index in getPoiResult().getAllPoi() of the place clicked. */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override public boolean onMarkerClick(Marker marker) {
		int i = markers.indexOf(marker);
		return i >= 0 && onPoiClick(indexes.get(i));
	}
}
