// Stand-in for Google Maps v2's GoogleMap (com.google.android.gms.maps): keeps the camera, traffic and
// my-location state; my location is the one Android's LocationManager gives (last known, then updates).
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
	public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final LocationListener updates = this::locate;
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;
	private boolean traffic, buildings, myLocationEnabled;
	private Location myLocation;
	private OnMyLocationChangeListener myLocationListener;

	GoogleMap(Context context) { this.context = context.getApplicationContext(); }

	public void setBuildingsEnabled(boolean enabled) { buildings = enabled; }

	public void setTrafficEnabled(boolean enabled) { traffic = enabled; }

	// Stand-in only: read by tests.
	public boolean isTrafficEnabled() { return traffic; }


	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) return;
		myLocationEnabled = enabled;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!enabled) { lm.removeUpdates(updates); return; }
		Location last = null;
		for (String p : lm.getAllProviders()) {
			if (LocationManager.PASSIVE_PROVIDER.equals(p)) continue;
			// A missing location permission is swallowed here, where Google Maps'
			// setMyLocationEnabled throws SecurityException instead.
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
				lm.requestLocationUpdates(p, 0, 0, updates, Looper.getMainLooper());
			} catch (RuntimeException ignored) { // no permission or provider
			}
		}
		if (last != null) { Location l = last; main.post(() -> locate(l)); }
	}

	private void locate(Location l) {
		if (!myLocationEnabled) return;
		myLocation = l;
		if (myLocationListener != null) myLocationListener.onMyLocationChange(l);
	}


	public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { myLocationListener = l; }

	public void moveCamera(CameraUpdate u) {
		if (u.target != null) target = u.target;
		zoom = u.zoom;
	}

	/**
	 * The camera moves at once here, where Google Maps animates it over time.
	 */
	public void animateCamera(CameraUpdate u) { moveCamera(u); }

	// Stand-in only: read by tests.
	public CameraPosition getCameraPosition() { return new CameraPosition(target, zoom); }

	/**
	 * Does nothing here, where Google Maps removes all markers, overlays, polylines and polygons.
	 */
	public void clear() {}
}
