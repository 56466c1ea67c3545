/*
 * Drives the live-monitor screens through the UI: each test logs in, opens the main screen, taps
 * its monitor tile and builds whichever monitor Activity that tap started. The tests then change
 * the car's record on the test server and advance the main looper. They check that the map's
 * marker, centre and info window follow the car. They also check that an ended session brings up
 * the relogin dialog.
 */
package com.valrerex.newgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.android.maps.GeoPoint;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class MonitorTest extends AppTestCase {

	/** Logs in, waits for the main screen's current car and taps the home page's monitor tile. */
	static <T extends Activity> T openMonitor(Class<T> cls) {
		// The tile is clicked only after GPSMonitorApp.pointModel is set, so the main screen has
		// loaded the current car before the monitor is opened.
		login("demo", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> GPSMonitorApp.pointModel != null);
		main.findViewById(R.id.monitor_textView).performClick();
		// The tile starts the monitor rather than showing it in place. The intent names the Baidu
		// screen by default and the Google one under the en qualifier, so callers pass the class
		// they expect.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands the new Activity whatever extras the tile put on
		// it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void refresh() {
		// Advancing the main looper ten seconds runs anything posted with a delay inside that
		// span, so a timed refresh can pick up the changed server data.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	static String text(View root, int id) {
		// Looks the id up under the given root, so it works on an info window's own view as well
		// as an Activity's decor view.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void baiduMapShowsCarAndFollowsIt() {
		MonitorActivity activity = openMonitor(MonitorActivity.class);
		BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		// Both the first marker and the map centre start on the car's position.
		assertEquals(new LatLng(22.5461, 114.0694), map.getMarkers().get(0).getPosition());
		assertEquals(new LatLng(22.5461, 114.0694), map.getMapStatus().target);
		assertEquals("粤B10001", text(map.getInfoWindow().getView(), R.id.text_poi_name));
		assertTrue(text(map.getInfoWindow().getView(), R.id.text_poi_inf)
				.contains("速度：36km/h\n方向：90\n状态：行驶\n时间：2024-05-01 08:30:00\n地址：广东省深圳市福田区深南大道1001号"));

		// The Baidu screen follows the car's blng/blat fields, while the Google test moves
		// lng/lat, so each test changes only the pair its map displays.
		server.setCar("1001", "blng", "114.1");
		server.setCar("1001", "blat", "22.6");
		server.setCar("1001", "address", "广东省深圳市福田区福华路");
		refresh();
		// The test waits on the marker first; the centre and the info window are checked only
		// after the marker has moved.
		waitFor(() -> map.getMarkers().get(0).getPosition().equals(new LatLng(22.6, 114.1)));
		assertEquals(new LatLng(22.6, 114.1), map.getMapStatus().target);
		assertEquals(new LatLng(22.6, 114.1), map.getInfoWindow().getPosition());
		assertTrue(text(map.getInfoWindow().getView(), R.id.text_poi_inf).contains("福华路"));

		// The back view closes the screen instead of opening another one.
		activity.findViewById(R.id.tvback).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sessionLostOpensReloginDialog() {
		openMonitor(MonitorActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Ending every session makes the next refresh fail in a way that the screen answers with
		// the relogin question.
		server.endSessions();
		refresh();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("与服务器的连接已断开，是否重新登录？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	@Config(qualifiers = "en")
	public void googleMapShowsCarAndFollowsIt() {
		GoolgeMonterActivity activity = openMonitor(GoolgeMonterActivity.class);
		com.google.android.maps.MapView map = activity.findViewById(R.id.gmonitor_MapView);
		// GeoPoint takes integer microdegrees, so 22.5431 becomes 22543100 and 114.0579 becomes
		// 114057900.
		assertEquals(new GeoPoint((int) (22.5431 * 1E6), (int) (114.0579 * 1E6)), map.getMapCenter());
		assertEquals("粤B10001", text(activity.getWindow().getDecorView(), R.id.text_poi_name));

		server.setCar("1001", "lng", "114.1");
		server.setCar("1001", "lat", "22.6");
		refresh();
		GeoPoint moved = new GeoPoint((int) (22.6 * 1E6), (int) (114.1 * 1E6));
		waitFor(() -> moved.equals(map.getMapCenter()));
	}
}
