// Stand-in for Google Maps v1's GeoPoint (com.google.android.maps): a position in microdegrees.
package com.google.android.maps;

public class GeoPoint {
	private final int latE6, lngE6;

	public GeoPoint(int latitudeE6, int longitudeE6) { latE6 = latitudeE6; lngE6 = longitudeE6; }

	public int getLatitudeE6() { return latE6; }

	public int getLongitudeE6() { return lngE6; }

	@Override
	public boolean equals(Object o) { return o instanceof GeoPoint g && g.latE6 == latE6 && g.lngE6 == lngE6; }

	@Override
	public int hashCode() { return latE6 * 31 + lngE6; }

	@Override
	public String toString() { return latE6 + "," + lngE6; }
}
