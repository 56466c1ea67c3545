// Stand-in for the Baidu map SDK's InfoWindow: a view shown above a position of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final BitmapDescriptor content;
	private final LatLng position;

	/**
	 * yOffset and listener are ignored here, unlike the real SDK.
	 */
	public InfoWindow(BitmapDescriptor content, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.content = content;
		this.position = position;
	}

	// Stand-in only: the view the window shows (null when made from a drawable).
	public View getView() {
		return content.view;
	}

	// Stand-in only: where the window is anchored.
	public LatLng getPosition() {
		return position;
	}
}
