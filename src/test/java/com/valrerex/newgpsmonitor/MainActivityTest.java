/*
 * Tests the main screen's car list and the dialog shown when the session is lost. Picking a car
 * closes the pane and loads that car into the app's static fields. After the server ends the
 * sessions, a pick shows the relogin dialog and keeps the old car until the user confirms. A
 * session-lost message on a finishing screen is shown on the next screen instead.
 */
package com.valrerex.newgpsmonitor;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainActivityTest extends AppTestCase {

	@Test
	public void listsCarsAndPicksOne() {
		login("demo", "123456");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> GPSMonitorApp.pointModel != null && "1001".equals(GPSMonitorApp.pointModel.CarID));
		ListView list = activity.findViewById(R.id.car_listView);
		// The demo account lists five cars.
		assertEquals(5, list.getAdapter().getCount());
		activity.getSlidingPaneLayout().openPane();
		list.performItemClick(null, 1, 1);
		assertTrue(!activity.getSlidingPaneLayout().isOpen());
		waitFor(() -> "1002".equals(GPSMonitorApp.pointModel.CarID));
		assertEquals("1002", GPSMonitorApp.carid);
		assertEquals("粤B10002", GPSMonitorApp.carModel.CarNO);
	}

	@Test
	public void sessionLostAsksToLogInAgain() {
		Intent main = LoginTest.logIn("demo", "123456");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		waitFor(() -> GPSMonitorApp.pointModel != null);
		// From here on, every request fails until the user logs in again.
		server.endSessions();
		ListView list = activity.findViewById(R.id.car_listView);
		list.performItemClick(null, 1, 1);
		waitFor(() -> GPSMonitorApp.netCloseDialogIsShow);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("与服务器的连接已断开，是否重新登录？", shadowOf(dialog).getMessage().toString());
		// The failed request leaves the previous car selected.
		assertEquals("1001", GPSMonitorApp.pointModel.CarID);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming logs in again and clears the flag, and after that the same pick succeeds.
		waitFor(() -> !GPSMonitorApp.netCloseDialogIsShow);
		list.performItemClick(null, 1, 1);
		waitFor(() -> "1002".equals(GPSMonitorApp.pointModel.CarID));
	}

	@Test
	public void sessionLostOnAClosingScreenIsAskedOnTheNextOne() {
		Activity closing = Robolectric.buildActivity(SysHelpActivity.class).setup().get();
		closing.finish();
		// Handling the message on a finishing screen must not keep reposting retries, so the
		// looper stays idle.
		new NetCloseHandlerCallback(closing).handleMessage(Message.obtain(null, 0));
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle()); // no busy loop of retries
		// Creating a callback for a live screen is enough to show the pending dialog once the
		// looper runs.
		new NetCloseHandlerCallback(Robolectric.buildActivity(SysHelpActivity.class).setup().get());
		ShadowLooper.idleMainLooper(1, SECONDS);
		assertEquals("与服务器的连接已断开，是否重新登录？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
