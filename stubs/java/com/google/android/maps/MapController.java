// Stand-in for Google Maps v1's MapController (com.google.android.maps): moves and zooms its MapView.
package com.google.android.maps;

public class MapController {
	private final MapView map;

	MapController(MapView map) { this.map = map; }

	public void animateTo(GeoPoint p) { setCenter(p); }

	public void setCenter(GeoPoint p) { map.center = p; map.invalidate(); }

	public int setZoom(int level) {
		map.zoom = Math.max(1, Math.min(21, level));
		map.invalidate();
		return map.zoom;
	}
}
