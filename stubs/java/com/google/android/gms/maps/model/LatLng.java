// Stand-in for Google Maps v2's LatLng (com.google.android.gms.maps.model).
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude, longitude;

	/**
	 * Both values are kept as given here, where Google Maps clamps latitude and wraps longitude
	 * into range.
	 */
	public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }

	@Override
	public boolean equals(Object o) { return o instanceof LatLng l && l.latitude == latitude && l.longitude == longitude; }

	@Override
	public int hashCode() { return Double.hashCode(latitude) * 31 + Double.hashCode(longitude); }

	@Override
	public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
}
