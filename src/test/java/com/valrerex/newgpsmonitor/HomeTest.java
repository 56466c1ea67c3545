/*
 * Tests the home page of the main screen. It covers weather for a located, saved or picked city,
 * the pull-to-refresh gesture, the tiles that open screens or show toasts depending on the
 * selected car and the locale, and the help screen. locate sets a last known GPS position and a
 * geocoder answer that the location library reads. savedCity reads the city kept in preferences.
 * Weather is compared as one line built from five text views, and the pm icon by the drawable
 * resource it came from.
 */
package com.valrerex.newgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.baidu.location.LocationClient;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

	/** The device's last known position, and the province and city the Baidu location stand-in gives for it. */
	static void locate(double lat, double lng, String province, String city) {
		Application app = RuntimeEnvironment.getApplication();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(1);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Geocoder g = new Geocoder(app);
		Address a = new Address(Locale.CHINA);
		a.setAdminArea(province);
		a.setLocality(city);
		// The geocoder gives this one address for any lookup, and handing it to LocationClient
		// makes the app see this province and city.
		shadowOf(g).setFromLocation(List.of(a));
		LocationClient.setGeocoder(g);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int pmIcon(Activity a) {
		// Reads which resource id created the left compound drawable of the pm view.
		return shadowOf(((TextView) a.findViewById(R.id.pm_logo)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	static String weather(Activity a) {
		return text(a, R.id.btn_choose_city_text) + " " + text(a, R.id.weather_title) + " " + text(a, R.id.tmp_title) + " "
				+ text(a, R.id.pm_title) + " " + text(a, R.id.xiche_title);
	}

	static String savedCity() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_files", 0).getString("curr_city", null);
	}

	@Test
	public void locatedCityWeatherAndPullAsksAgain() {
		login("demo", "123456");
		locate(23.13, 113.27, "广东省", "广州市");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView weather = a.findViewById(R.id.weather_title);
		waitFor(() -> weather.length() > 0);
		// The city is shown and saved without the last character of the geocoder's locality.
		assertEquals("广州 阴 27 ~ 22℃ 138 不宜洗车", weather(a));
		assertEquals(R.drawable.pm_icon, pmIcon(a));
		assertEquals("广州", savedCity());

		// Clearing the text lets the next wait tell when the refreshed value arrives.
		weather.setText("");
		View scroll = a.findViewById(R.id.personalScrollView);
		// The down is at y 10 with the scroll at the top and the up is at 160. That is a pull of
		// 150, past the 100 threshold, so the turn listener asks for weather again.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 160, 0));
		waitFor(() -> weather.length() > 0);
		// Only the cleared weather text is checked after the refresh.
		assertEquals("阴", weather.getText().toString());
	}

	@Test
	public void savedCityThenPickedCityWeatherShowsOnReturn() {
		// No location is set up in this test, so the first weather comes from the saved city.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_files", 0).edit().putString("curr_city", "上海").commit();
		login("demo", "123456");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> text(a, R.id.weather_title).length() > 0);
		assertEquals("上海 小雨 21 ~ 16℃ 62 不宜洗车", weather(a));

		a.findViewById(R.id.btn_choose_city_text).performClick();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		GetAddressInfo_Activity chooser = Robolectric.buildActivity(GetAddressInfo_Activity.class, started.intent).setup().get();
		ListView list = chooser.findViewById(R.id.city_listView);
		// The chooser lists 42 cities, and 北京 is found by value so the test does not rely on its
		// position.
		assertEquals(42, list.getCount());
		int beijing = 0;
		while (!"北京".equals(list.getItemAtPosition(beijing)))
			beijing++;
		shadowOf(list).performItemClick(beijing);
		// Picking a city saves it and finishes the chooser before any result is delivered.
		assertTrue(chooser.isFinishing());
		assertEquals("北京", savedCity());

		// The chooser's result is handed to the main screen by hand, since the two activities were
		// built separately.
		shadowOf(a).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		waitFor(() -> text(a, R.id.btn_choose_city_text).equals("北京"));
		assertEquals("北京 晴 22 ~ 10℃ 96 适宜洗车", weather(a));
		assertEquals(R.drawable.pm2_icon, pmIcon(a));
	}

	@Test
	public void tilesWithCarAndWithout() {
		login("demo", "123456");
		MainActivity a;
		// Both clicks happen before any car is loaded, so each one shows a toast and starts
		// nothing.
		synchronized (server) { // the server answers once released: the car is not loaded yet
			a = Robolectric.buildActivity(MainActivity.class).setup().get();
			a.findViewById(R.id.monitor_textView).performClick();
			a.findViewById(R.id.photo_textView).performClick();
		}
		// The photo click's toast is the latest one, so the loading toast is checked among all
		// toasts shown.
		assertTrue(ShadowToast.showedToast(a.getString(R.string.fragment_Home_Loading_please_wait)));
		assertEquals(a.getString(R.string.fragment_Home_imge_not_support), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		waitFor(() -> GPSMonitorApp.pointModel != null); // JY car 1001
		// Tiles and the screens they should start are paired by index.
		int[] tiles = { R.id.limit_imageView, R.id.traffic_imageView, R.id.moreservice_imageView, R.id.monitor_textView,
				R.id.photo_textView, R.id.btn_user_info };
		Class<?>[] screens = { Home_Violate_Activity.class, Home_Traffic_Activity.class, Home_MoreService_Activity.class,
				MonitorActivity.class, CarMg_order_photo_Activity.class, SysHelpActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.findViewById(R.id.btn_menu_more).performClick();
		assertTrue(a.getSlidingPaneLayout().isOpen());
		((ListView) a.findViewById(R.id.car_listView)).performItemClick(null, 1, 1); // HQ car
		waitFor(() -> "1002".equals(GPSMonitorApp.pointModel.CarID));
		ShadowToast.reset();
		// With the second car selected, the photo tile again shows the not-supported toast and
		// starts no screen.
		a.findViewById(R.id.photo_textView).performClick();
		assertEquals(a.getString(R.string.fragment_Home_imge_not_support), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "en")
	public void englishHidesWeatherAndUsesGooglePages() {
		// The English locale hides the weather view and leaves it empty even though a location is
		// set.
		login("demo", "123456");
		locate(23.13, 113.27, "广东省", "广州市");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> GPSMonitorApp.pointModel != null);
		assertEquals(View.GONE, a.findViewById(R.id.weather_title).getVisibility());
		assertEquals("", text(a, R.id.weather_title));
		a.findViewById(R.id.limit_imageView).performClick();
		a.findViewById(R.id.moreservice_imageView).performClick();
		// The limit tile and the more-service tile each show the unable toast instead of starting
		// a screen.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(a.getString(R.string.fragment_home_xml_unable), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Traffic and monitor open other screens in this locale than in Chinese.
		a.findViewById(R.id.traffic_imageView).performClick();
		assertEquals(GoogleHome_Traffic_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.monitor_textView).performClick();
		assertEquals(GoolgeMonterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpShowsNameVersionTipsAndPager() {
		SysHelpActivity h = Robolectric.buildActivity(SysHelpActivity.class).setup().get();
		// The help screen shows the app's name with its version, then a tips text.
		assertEquals("\n车辆GPS监控V1.0\n", text(h, R.id.syshelp_text0));
		assertEquals("温馨提示：尊敬的用户，您可以随时查看车辆位置、下发指令、远程拍照和录像。\n感谢您的使用！", text(h, R.id.syshelp_text));
		// The help pager holds four image urls.
		assertEquals(4, ((NetworkImageIndicatorView) h.findViewById(R.id.fragment1_ad)).getUrlList().size());
	}
}
