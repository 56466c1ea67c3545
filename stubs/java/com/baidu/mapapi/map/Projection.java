// Stand-in for the Baidu map SDK's Projection: screen pixels to positions around the map's centre,
// linear at the scale of the zoom level (256-pixel tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	int width() {
		int w = map.view.getWidth();
		return w > 0 ? w : map.view.getResources().getDisplayMetrics().widthPixels;
	}

	int height() {
		int h = map.view.getHeight();
		return h > 0 ? h : map.view.getResources().getDisplayMetrics().heightPixels;
	}

	private static double degPerPx(double zoom) {
		return 360 / (256 * Math.pow(2, zoom));
	}

	/**
	 * The result is linear in pixels around the centre, unlike the SDK's Mercator projection, so
	 * points far from the centre come out at other latitudes.
	 */
	public LatLng fromScreenLocation(Point p) {
		double d = degPerPx(map.zoom);
		LatLng c = map.target;
		return new LatLng(c.latitude - (p.y - height() / 2.0) * d * Math.cos(Math.toRadians(c.latitude)),
				c.longitude + (p.x - width() / 2.0) * d);
	}

	float fitZoom(LatLngBounds b) {
		double lng = b.northeast.longitude - b.southwest.longitude;
		double lat = (b.northeast.latitude - b.southwest.latitude) / Math.cos(Math.toRadians(b.getCenter().latitude));
		double z = Math.min(Math.log(width() * 360 / (256 * lng)), Math.log(height() * 360 / (256 * lat))) / Math.log(2);
		return Double.isInfinite(z) || Double.isNaN(z) ? BaiduMap.MAX_ZOOM : (float) z;
	}
}
