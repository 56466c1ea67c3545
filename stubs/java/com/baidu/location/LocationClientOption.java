// Stand-in for the Baidu location SDK's LocationClientOption; only the address flag changes what is delivered.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Battery_Saving }

	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	/** Accepted; positions are delivered as Android gives them. */
	public void setCoorType(String type) {
	}

	/** Accepted; the stand-in delivers on start() and requestLocation() only. */
	public void setScanSpan(int ms) {
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
	}
}
