// Stand-in for Google Maps v1's Projection (com.google.android.maps): geographic to screen coordinates.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	/** Fills out (a new Point when null) with the pixel position of p and returns it. */
	Point toPixels(GeoPoint p, Point out);
}
