// Stand-in for Google Maps v2's CameraUpdate (com.google.android.gms.maps): a change of the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) { this.target = target; this.zoom = zoom; }
}
