// Stand-in for Google Maps v1's Overlay (com.google.android.maps): something a MapView draws over the map.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {}

	public boolean onTap(GeoPoint p, MapView mapView) { return false; }
}
