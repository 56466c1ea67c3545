// Stand-in for Google Maps v1's MapView (com.google.android.maps): a view keeping a centre and zoom level and
// drawing its overlays; the projection is linear (Web-Mercator scale) around the centre. No map tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 15;
	private final List<Overlay> overlays = new ArrayList<>();
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) { super(context, attrs); setWillNotDraw(false); }

	public MapController getController() { return controller; }

	public List<Overlay> getOverlays() { return overlays; }

	// Stand-in only: read by tests.
	public GeoPoint getMapCenter() { return center; }


	public Projection getProjection() {
		double ppd = 256.0 * (1 << zoom) / 360.0 / 1e6; // pixels per microdegree
		int cx = getWidth() / 2, cy = getHeight() / 2, clat = center.getLatitudeE6(), clng = center.getLongitudeE6();
		return (p, out) -> {
			if (out == null) out = new Point();
			out.set((int) Math.round(cx + (p.getLongitudeE6() - clng) * ppd), (int) Math.round(cy - (p.getLatitudeE6() - clat) * ppd));
			return out;
		};
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Only the non-shadow pass is drawn, and taps never reach onTap; the real view does both.
		for (Overlay o : new ArrayList<>(overlays)) o.draw(canvas, this, false);
	}
}
