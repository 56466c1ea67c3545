package com.valrerex.newgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	@Test
	public void listsCarsAndPicksOne() {
		login("demo", "123456");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> GPSMonitorApp.pointModel != null && "1001".equals(GPSMonitorApp.pointModel.CarID));
		ListView list = activity.findViewById(R.id.car_listView);
		assertEquals(5, list.getAdapter().getCount());
		activity.getSlidingPaneLayout().openPane();
		list.performItemClick(null, 1, 1);
		assertTrue(!activity.getSlidingPaneLayout().isOpen());
		waitFor(() -> "1002".equals(GPSMonitorApp.pointModel.CarID));
		assertEquals("1002", GPSMonitorApp.carid);
		assertEquals("粤B10002", GPSMonitorApp.carModel.CarNO);
	}
}
