/*
 * Reads this app's own versionCode and versionName from the PackageManager; both methods pass on
 * NameNotFoundException to the caller.
 */
package com.valrerex.newgpsmonitor.utiles;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class CurrentVersion {

	public static int getVerCode(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	public static String getVerName(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

}
