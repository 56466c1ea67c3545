package com.valrerex.newgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.valrerex.newgpsmonitor.service.GPSAppService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	static void login(String user, String pwd) {
		final String[] answer = new String[1];
		GPSAppService.getInstance().login(user, pwd, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> info) {
				answer[0] = info.result;
			}
			public void onFailure(HttpException e, String msg) {
				answer[0] = msg;
			}
		});
		waitFor(() -> answer[0] != null);
		assertEquals("\"1\"", answer[0]);
		GPSAppService.getInstance().saveCookie();
	}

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
