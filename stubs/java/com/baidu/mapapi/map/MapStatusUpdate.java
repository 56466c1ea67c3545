// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom, or a box to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	final LatLng target;
	final float zoom, zoomBy;
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
	}
}
