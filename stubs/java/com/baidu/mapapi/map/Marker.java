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

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng p) {
		position = p;
	}

	// Stand-in only: the drawable id of the icon (0 when none or made from a view).
	public int getIconResource() {
		return icon == null ? 0 : icon.resourceId;
	}
}
