// Stand-in for the Baidu search SDK's PoiBoundSearchOption.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {
	LatLngBounds bound;
	String keyword;
	int page;

	public PoiBoundSearchOption bound(LatLngBounds b) {
		bound = b;
		return this;
	}

	public PoiBoundSearchOption keyword(String k) {
		keyword = k;
		return this;
	}

	/** Which page of ten matches (the SDK's default capacity) to answer, from 0. */
	public PoiBoundSearchOption pageNum(int page) {
		this.page = page;
		return this;
	}
}
