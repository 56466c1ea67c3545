// Stand-in for the Baidu search SDK's PoiBoundSearchOption.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {
	LatLngBounds bound;
	String keyword;

	public PoiBoundSearchOption bound(LatLngBounds b) {
		bound = b;
		return this;
	}

	public PoiBoundSearchOption keyword(String k) {
		keyword = k;
		return this;
	}

	/** Accepted; the stand-in answers every match on one page. */
	public PoiBoundSearchOption pageNum(int page) {
		return this;
	}
}
