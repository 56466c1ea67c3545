// Stand-in for the Baidu map SDK's initializer: nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Empty here, while the real SDK sets itself up before any MapView.
	 */
	public static void initialize(Context context) {
	}
}
