/*
 * Lazily creates one shared BitmapUtils from the first context passed, and returns that same
 * instance on every later call.
 */
package com.valrerex.newgpsmonitor.utiles;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private BitmapHelp() {
	}

	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}

}
