/*
 * Checks the traffic and violation screens. The Baidu traffic map centres on the located city's
 * centre at zoom 12, and its zoom buttons move one level per click. Its my-location button
 * recentres on the phone and relabels itself. The Google map starts on the phone at zoom 14 and
 * keeps zoom within 12 to 18. The violation page shows its loading bar only between the WebView
 * client's start and finish callbacks.
 */
package com.valrerex.newgpsmonitor;

import static com.valrerex.newgpsmonitor.HomeTest.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class TrafficTest extends AppTestCase {

	@Test
	public void trafficMapAtCityCentreZoomAndToggle() {
		locate(23.13, 113.27, "广东省", "广州市");
		Home_Traffic_Activity t = Robolectric.buildActivity(Home_Traffic_Activity.class).setup().get();
		BaiduMap map = ((MapView) t.findViewById(R.id.bmapView)).getMap();
		// The map starts with a zero target and gets its centre only once the city lookup answers.
		waitFor(() -> map.getMapStatus().target.latitude != 0);
		assertEquals("当前位置：广东省广州市", ShadowToast.getTextOfLatestToast());
		MapStatus s = map.getMapStatus();
		assertEquals(23.1291, s.target.latitude, 1e-9); // the city centre the server's geocoder gave
		assertEquals(113.2644, s.target.longitude, 1e-9);
		// Each button moves one zoom level: 12 + 1 = 13, then 13 − 2 = 11.
		assertEquals(12, s.zoom, 0);
		assertTrue(map.isTrafficEnabled());
		t.findViewById(R.id.btn_map_big).performClick();
		assertEquals(13, map.getMapStatus().zoom, 0);
		t.findViewById(R.id.btn_map_small).performClick();
		t.findViewById(R.id.btn_map_small).performClick();
		assertEquals(11, map.getMapStatus().zoom, 0);

		// The button moves the map to the phone's own position and changes its label to the
		// whole-road text.
		t.findViewById(R.id.btn_move_myloc).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(t.getString(R.string.home_Traffic_Activity_The_entire_road), HomeTest.text(t, R.id.btn_move_myloc));
		assertEquals(23.13, map.getMapStatus().target.latitude, 1e-9); // my location
		assertEquals(113.27, map.getLocationData().longitude, 1e-9);
	}

	@Test
	@Config(qualifiers = "en")
	public void googleTrafficMapAtMyLocationZoomWithin12To18() {
		locate(23.13, 113.27, "Guangdong", "Guangzhou");
		GoogleHome_Traffic_Activity t = Robolectric.buildActivity(GoogleHome_Traffic_Activity.class).setup().get();
		// Idling lets the posted map setup finish before the camera is read.
		shadowOf(Looper.getMainLooper()).idle();
		GoogleMap map = ((MapFragment) t.getFragmentManager().findFragmentById(R.id.gmonitor_MapView)).getMap();
		CameraPosition c = map.getCameraPosition();
		assertEquals(23.13, c.target.latitude, 1e-9);
		assertEquals(113.27, c.target.longitude, 1e-9);
		assertEquals(14, c.zoom, 0);
		assertTrue(map.isTrafficEnabled());
		// Six zoom-ins from 14 would reach 20, but the zoom stops at 18.
		for (int i = 0; i < 6; i++)
			t.findViewById(R.id.btn_map_big).performClick();
		assertEquals(18, map.getCameraPosition().zoom, 0);
		// Nine zoom-outs from 18 would reach 9, but the zoom stops at 12.
		for (int i = 0; i < 9; i++)
			t.findViewById(R.id.btn_map_small).performClick();
		assertEquals(12, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void violationPageWithLoadingBar() {
		Home_Violate_Activity v = Robolectric.buildActivity(Home_Violate_Activity.class).setup().get();
		WebView web = v.findViewById(R.id.articlepagewebview_common);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://app.eclicks.cn/violation2/webapp/index?appid=YOUR_APP_ID", url);
		WebViewClient client = shadowOf(web).getWebViewClient(); // the page's progress, as the WebView reports it
		// The loading bar is shown when the page starts.
		client.onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, v.findViewById(R.id.comment_loading_bar).getVisibility());
		// The loading bar is hidden when the page finishes.
		client.onPageFinished(web, url);
		assertEquals(View.GONE, v.findViewById(R.id.comment_loading_bar).getVisibility());
	}
}
