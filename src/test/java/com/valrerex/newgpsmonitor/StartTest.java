/*
 * Covers the start path. Swiping the guide pager reveals its go button on the last page, and the
 * button opens login. With a saved login type of 1 and a correct saved password, the button goes
 * straight to the main screen. swipeLeft feeds a plain down, move and up sequence to the pager.
 */
package com.valrerex.newgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

	static void swipeLeft(View v) {
		// The gesture runs from x 300 to 150 to 20 at y 100 over 100 ms: 280 px leftward, enough
		// for the pager to turn one page.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 100, 0));
	}

	@Test
	public void goShowsOnlyOnLastGuidePageAndOpensLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GPSMonitorApp);
		WocomeActivity activity = Robolectric.buildActivity(WocomeActivity.class).setup().get();
		View guide = activity.findViewById(R.id.guide_indicate_view);
		View go = activity.findViewById(R.id.button1);
		// The go button stays hidden on each of the first three pages and shows only after the
		// third swipe.
		for (int page = 0; page < 3; page++) {
			assertEquals(View.GONE, go.getVisibility());
			swipeLeft(guide);
		}
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	static String goFromGuide() {
		WocomeActivity activity = Robolectric.buildActivity(WocomeActivity.class).setup().get();
		for (int page = 0; page < 3; page++) {
			swipeLeft(activity.findViewById(R.id.guide_indicate_view));
		}
		activity.findViewById(R.id.button1).performClick();
		return LoginTest.started(activity).getComponent().getClassName();
	}

	@Test
	public void goLogsInWithTheSavedUserWhenLoginTypeIs1() {
		// A saved login type of 1 with the valid demo credentials skips the login screen.
		LoginTest.prefs().edit().putInt("login_type", 1).putString("user_name", "demo").putString("user_pwd", "123456").commit();
		assertEquals(MainActivity.class.getName(), goFromGuide());
		// A wrong saved password sends the user to the login screen instead.
		LoginTest.prefs().edit().putString("user_pwd", "000000").commit();
		assertEquals(LoginActivity.class.getName(), goFromGuide());
	}
}
