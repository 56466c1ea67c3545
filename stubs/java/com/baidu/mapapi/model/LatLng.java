// Stand-in for the Baidu map SDK's LatLng: a latitude/longitude pair.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude, longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override public boolean equals(Object o) {
		return o instanceof LatLng l && l.latitude == latitude && l.longitude == longitude;
	}

	@Override public int hashCode() {
		return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
	}

	@Override public String toString() {
		return "LatLng(" + latitude + "," + longitude + ")";
	}
}
