// Stand-in for the Baidu location SDK's BDLocation: a fix, all zero/null when the device has none.
package com.baidu.location;

public class BDLocation {
	double latitude, longitude;
	float radius;
	String province, city;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
