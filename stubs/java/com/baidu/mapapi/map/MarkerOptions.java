// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng p) {
		position = p;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor d) {
		icon = d;
		return this;
	}

	/**
	 * No checks here: a null position or icon still gives a marker, unlike the SDK, which throws
	 * when a marker without an icon is added.
	 */
	@Override Overlay create() {
		return new Marker(position, icon);
	}
}
