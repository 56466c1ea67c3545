// Stand-in for the Baidu map SDK's BitmapDescriptor: remembers the view or drawable id it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	final View view;
	final int resourceId;

	BitmapDescriptor(View view, int resourceId) {
		this.view = view;
		this.resourceId = resourceId;
	}
}
