// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, Float.NaN, 1, null);
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(null, Float.NaN, -1, null);
	}

	public static MapStatusUpdate newLatLng(LatLng p) {
		return new MapStatusUpdate(p, Float.NaN, 0, null);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng p, float zoom) {
		return new MapStatusUpdate(p, zoom, 0, null);
	}

	/** Centre on the box at the largest zoom that shows all of it. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds b) {
		return new MapStatusUpdate(null, Float.NaN, 0, b);
	}
}
