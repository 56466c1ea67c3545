// Stand-in for the Baidu POI search service: answers, on the main thread, from the places a run gives
// it with setPois: name containing the keyword, within the radius (metres) or inside the box, ten a page.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class PoiSearch {
	private static List<PoiInfo> pois = new ArrayList<>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	// Stand-in only: the places every search answers from (null or empty: none).
	public static void setPois(List<PoiInfo> list) {
		pois = list == null ? new ArrayList<>() : new ArrayList<>(list);
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
		listener = l;
	}

	public void destroy() {
		listener = null;
	}

	public boolean searchNearby(PoiNearbySearchOption o) {
		return answer(o.keyword, o.page, p -> o.location != null && metres(o.location, p.location) <= o.radius);
	}

	public boolean searchInBound(PoiBoundSearchOption o) {
		return answer(o.keyword, o.page, p -> o.bound != null && o.bound.contains(p.location));
	}

	public boolean searchPoiDetail(PoiDetailSearchOption o) {
		PoiInfo found = null;
		for (PoiInfo p : pois)
			if (p.uid != null && p.uid.equals(o.uid))
				found = p;
		PoiDetailResult r = new PoiDetailResult(found);
		main.post(() -> {
			if (listener != null)
				listener.onGetPoiDetailResult(r);
		});
		return true;
	}

	private boolean answer(String keyword, int page, Predicate<PoiInfo> where) {
		PoiResult r = new PoiResult();
		int n = 0;
		for (PoiInfo p : pois)
			if (p.location != null && (keyword == null || p.name != null && p.name.contains(keyword)) && where.test(p) && n++ / 10 == page)
				r.pois.add(p);
		if (r.pois.isEmpty())
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		main.post(() -> {
			if (listener != null)
				listener.onGetPoiResult(r);
		});
		return true;
	}

	private static double metres(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
