// Stand-in for the Baidu map SDK's Marker: a point overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private LatLng position;
	private final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	// Stand-in only: read by tests.
	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng p) {
		position = p;
	}
}
