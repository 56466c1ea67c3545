// Stand-in for the Baidu map SDK's BaiduMap: keeps the state the screens set (status, traffic,
// my-location, overlays, info window, listeners) so a run can read what the map would show.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	static final float MIN_ZOOM = 3, MAX_ZOOM = 21;
	final MapView view;
	private final Projection projection = new Projection(this);
	LatLng target = new LatLng(0, 0);
	float zoom = 12;
	private boolean traffic, myLocationEnabled;
	private MyLocationData locationData;
	final List<Overlay> overlays = new ArrayList<>();
	private InfoWindow infoWindow;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate u) {
		if (u.bounds != null) {
			target = u.bounds.getCenter();
			zoom = projection.fitZoom(u.bounds);
		} else {
			if (u.target != null)
				target = u.target;
			zoom = Float.isNaN(u.zoom) ? zoom + u.zoomBy : u.zoom;
		}
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** Takes effect at once (no animation). */
	public void animateMapStatus(MapStatusUpdate u) {
		setMapStatus(u);
	}

	// Stand-in only: read by tests.
	public MapStatus getMapStatus() {
		LatLngBounds b = new LatLngBounds.Builder().include(projection.fromScreenLocation(new Point(0, projection.height())))
				.include(projection.fromScreenLocation(new Point(projection.width(), 0))).build();
		return new MapStatus(target, zoom, b);
	}

	public Projection getProjection() {
		return projection;
	}

	/**
	 * Only stored here, while the real SDK draws the traffic layer.
	 */
	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
	}

	// Stand-in only: read by tests.
	public boolean isTrafficEnabled() {
		return traffic;
	}

	/**
	 * Only stored here, while the real SDK shows or hides the my-location layer with it.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	// Stand-in only: read by tests.
	public MyLocationData getLocationData() {
		return locationData;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		o.map = this;
		overlays.add(o);
		return o;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay o : overlays)
			o.map = null;
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow w) {
		infoWindow = w;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	// Stand-in only: the markers on the map, in the order added.
	public List<Marker> getMarkers() {
		List<Marker> r = new ArrayList<>();
		for (Overlay o : overlays)
			if (o instanceof Marker m)
				r.add(m);
		return r;
	}

	// Stand-in only: the info window shown, or null.
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	// Stand-in only: a tap on the map at that point.
	public void performMapClick(LatLng point) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	// Stand-in only: a tap on a marker of this map; returns what the listener returned.
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && overlays.contains(marker) && markerClickListener.onMarkerClick(marker);
	}
}
