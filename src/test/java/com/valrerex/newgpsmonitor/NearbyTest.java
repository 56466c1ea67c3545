/*
 * Covers the nearby-place search. It checks the keyword each more-service entry sends, Baidu
 * results drawn as markers with a detail banner, and the phone and send-to-car buttons. It also
 * covers the Google variant with its place picker. PoiSearch.setPois sets the results a search
 * returns, and HomeTest.locate sets the phone's own position first. Tests that skip login have no
 * current car, so sending a place only asks the user to wait.
 */
package com.valrerex.newgpsmonitor;

import static com.valrerex.newgpsmonitor.HomeTest.locate;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NearbyTest extends AppTestCase {
	/**
	 * The ids are listed in the same order as the keywords in moreServiceEntriesOpenNearbySearch,
	 * so index i of one array matches index i of the other.
	 */
	static final int[] ENTRIES = { R.id.near_menu_jiayou, R.id.near_menu_jiaotongdui, R.id.near_menu_4s, R.id.near_menu_yinhang,
			R.id.near_menu_jiudian, R.id.near_menu_tingchechang, R.id.near_menu_xiche, R.id.near_menu_xicheweixiu,
			R.id.near_menu_xichemeizhuangshi, R.id.near_menu_xichegaizhuang, R.id.near_menu_xichemeirong };

	/**
	 * Builds a search result with the fields the banner and the send command read: name, address,
	 * phone and location.
	 */
	static PoiInfo poi(String uid, String name, String address, String phone, double lat, double lng) {
		PoiInfo p = new PoiInfo();
		p.uid = uid;
		p.name = name;
		p.address = address;
		p.phoneNum = phone;
		p.location = new LatLng(lat, lng);
		return p;
	}

	static Intent search(String keyword) {
		// The nearby screens read their keyword from the searchcontext extra.
		return new Intent().putExtra("searchcontext", keyword);
	}

	@Test
	public void moreServiceEntriesOpenNearbySearch() {
		String[] keywords = { "加油站", "交警队", "4S", "银行", "酒店", "停车场", "洗车", "汽车维修", "汽车装饰", "汽车改装", "汽车美容" };
		Home_MoreService_Activity m = Robolectric.buildActivity(Home_MoreService_Activity.class).setup().get();
		// Each click is checked against its own started intent, so a wrong keyword shows up at the
		// entry that sent it.
		for (int i = 0; i < ENTRIES.length; i++) {
			m.findViewById(ENTRIES[i]).performClick();
			Intent started = shadowOf(m).getNextStartedActivity();
			assertEquals(NearbyBaidu_Activity.class.getName(), started.getComponent().getClassName());
			assertEquals(keywords[i], started.getStringExtra("searchcontext"));
		}
	}

	@Test
	@Config(qualifiers = "en")
	public void englishMoreServiceOpensGoogle() {
		Home_MoreService_Activity m = Robolectric.buildActivity(Home_MoreService_Activity.class).setup().get();
		for (int id : ENTRIES) {
			m.findViewById(id).performClick();
			Intent started = shadowOf(m).getNextStartedActivity();
			// Under en only the hotel entry opens the in-app Google search; every other entry
			// opens a map page through ACTION_VIEW.
			if (id == R.id.near_menu_jiudian) {
				assertEquals(NearbyGoogle_Activity.class.getName(), started.getComponent().getClassName());
				assertEquals("酒店", started.getStringExtra("searchcontext"));
			} else {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals("http://ditu.google.cn/", started.getDataString());
			}
		}
	}

	@Test
	public void poisOnMapCallAndSendToNavigator() {
		login("demo", "123456");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> GPSMonitorApp.pointModel != null); // JY car 1001
		locate(22.5431, 114.0579, "广东省", "深圳市");
		// Two results come back for the gas-station keyword, but only the gas station becomes a
		// marker, as the size check below shows.
		PoiSearch.setPois(List.of(poi("p1", "中石化加油站", "深南大道1号", "0755-1234", 22.55, 114.06),
				poi("p2", "中国银行", "深南大道2号", "", 22.55, 114.07)));
		NearbyBaidu_Activity n = Robolectric.buildActivity(NearbyBaidu_Activity.class, search("加油站")).setup().get();
		BaiduMap map = ((MapView) n.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> !map.getMarkers().isEmpty());
		assertEquals(1, map.getMarkers().size()); // the gas station
		// The marker click posts its banner update, so the looper is idled before the banner's
		// visibility and texts are read.
		map.performMarkerClick(map.getMarkers().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, n.findViewById(R.id.detail_bottombanner).getVisibility());
		assertEquals("中石化加油站", HomeTest.text(n, R.id.poi_name));
		assertEquals("深南大道1号", HomeTest.text(n, R.id.poi_adr));

		// The call intent carries the tapped place's phone number as a tel: URI.
		n.findViewById(R.id.btn_poi_phone).performClick();
		Intent call = shadowOf(n).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-1234", call.getDataString());

		n.findViewById(R.id.btn_poi_adr).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !server.commands().isEmpty());
		// The place's position is written as degrees and decimal minutes. 22.55 becomes 22° and
		// 0.55 × 60 = 33.0000', giving 2233.0000N. 114.06 becomes 114° and 3.6000', giving
		// 11403.6000E. The address follows directly.
		assertArrayEquals(new String[] { "1001", "2", "XFWZDH", "2233.0000N11403.6000E深南大道1号" }, server.commands().get(0));
	}

	@Test
	public void noPoiFound() {
		// No results are set, so the search comes back empty and the screen shows a toast instead
		// of markers.
		locate(22.5431, 114.0579, "广东省", "深圳市");
		NearbyBaidu_Activity n = Robolectric.buildActivity(NearbyBaidu_Activity.class, search("加油站")).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(n.getString(R.string.monitorActivity_No_results_found), ShadowToast.getTextOfLatestToast());
		assertTrue(((MapView) n.findViewById(R.id.bmapView)).getMap().getMarkers().isEmpty());
	}

	@Test
	@Config(qualifiers = "en")
	public void googleNearbySearchAndPlacePicker() {
		locate(22.5431, 114.0579, "Guangdong", "Shenzhen");
		NearbyGoogle_Activity n = Robolectric.buildActivity(NearbyGoogle_Activity.class, search("酒店")).setup().get();
		// The Google screen starts the place picker for a result as soon as it is set up, before
		// its own search answers.
		IntentForResult picker = shadowOf(n).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.location.places.ui.PICK_PLACE", picker.intent.getAction());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // no hotel nearby
		assertEquals(n.getString(R.string.monitorActivity_No_results_found), ShadowToast.getTextOfLatestToast());
		// Feeding the picker's result back shows the chosen place's name in a toast.
		shadowOf(n).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("name", "Hilton Shenzhen"));
		assertEquals("Place: Hilton Shenzhen", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendingWithNoCarSelectedAsksToWait() {
		// No login happens here, so there is no current car to send the place to.
		locate(22.5431, 114.0579, "广东省", "深圳市");
		PoiSearch.setPois(List.of(poi("p1", "中石化加油站", "深南大道1号", "", 22.55, 114.06)));
		NearbyBaidu_Activity n = Robolectric.buildActivity(NearbyBaidu_Activity.class, search("加油站")).setup().get();
		BaiduMap map = ((MapView) n.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> !map.getMarkers().isEmpty());
		map.performMarkerClick(map.getMarkers().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		n.findViewById(R.id.btn_poi_adr).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click reach the screen, which then shows the wait toast in
		// place of a command.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(n.getString(R.string.fragment_Home_Loading_please_wait), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "en")
	public void googleNearbyShowsTheFoundPlace() {
		locate(22.5431, 114.0579, "Guangdong", "Shenzhen");
		PoiSearch.setPois(List.of(poi("h1", "希尔顿酒店", "深南大道3号", "0755-5678", 22.55, 114.06)));
		NearbyGoogle_Activity n = Robolectric.buildActivity(NearbyGoogle_Activity.class, search("酒店")).setup().get();
		// The banner turns visible only after the search result has arrived.
		waitFor(() -> n.findViewById(R.id.detail_bottombanner).getVisibility() == View.VISIBLE);
		assertEquals("希尔顿酒店 深南大道3号", HomeTest.text(n, R.id.poi_name) + " " + HomeTest.text(n, R.id.poi_adr));
		n.findViewById(R.id.btn_poi_adr).performClick(); // no car selected
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(n.getString(R.string.fragment_Home_Loading_please_wait), ShadowToast.getTextOfLatestToast());
	}
}
