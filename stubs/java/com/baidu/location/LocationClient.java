// Stand-in for the Baidu location SDK's LocationClient: on start()/requestLocation() delivers, on the main thread,
// Android's last known GPS/network location with province and city from Android's Geocoder (see setGeocoder).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static Geocoder geocoder;
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started, pending;

	public LocationClient(Context context) {
		this.context = context;
	}

	// Stand-in only: the Geocoder asked for addresses (null: a new one on the client's Context); a Robolectric
	// run passes one it set with shadowOf(g).setFromLocation(..), the position with shadowOf(lm).setLastKnownLocation.
	public static void setGeocoder(Geocoder g) {
		geocoder = g;
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void unRegisterLocationListener(BDLocationListener l) {
		listeners.remove(l);
	}

	public void setLocOption(LocationClientOption o) {
		option = o;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	/** 0 when a location will be delivered, 1 when the client is not started. */
	public int requestLocation() {
		if (!started)
			return 1;
		deliver();
		return 0;
	}

	private void deliver() {
		if (pending)
			return;
		pending = true;
		main.post(() -> {
			pending = false;
			if (!started)
				return;
			BDLocation loc = locate();
			for (BDLocationListener l : new ArrayList<>(listeners))
				l.onReceiveLocation(loc);
		});
	}

	private BDLocation locate() {
		BDLocation b = new BDLocation();
		Location best = null;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			} catch (RuntimeException e) {
				// no permission or no such provider: nothing from it
			}
		if (best == null)
			return b;
		b.latitude = best.getLatitude();
		b.longitude = best.getLongitude();
		b.radius = best.getAccuracy();
		if (option.needAddress)
			try {
				List<Address> a = (geocoder != null ? geocoder : new Geocoder(context)).getFromLocation(b.latitude, b.longitude, 1);
				if (a != null && !a.isEmpty()) {
					b.province = a.get(0).getAdminArea();
					b.city = a.get(0).getLocality();
				}
			} catch (Exception e) {
				// no geocoder answer: no address
			}
		return b;
	}
}
