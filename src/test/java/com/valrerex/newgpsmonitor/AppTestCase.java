package com.valrerex.newgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valrerex.newgpsmonitor.service.GPSAppService;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stub.platform.PlatformServer;

/**
 * Starts the stand-in platform server and points the proxy setting at it, for each test; the app's
 * static state and the stand-ins' settings, kept by Robolectric from one test to the next, start empty. The app's language is Chinese.
 */
@RunWith(GPSTestRunner.class)
@Config(qualifiers = "zh-rCN")
public abstract class AppTestCase {
	protected PlatformServer server;

	@Before
	public void startServer() {
		// The test always uses the port the server reports.
		server = PlatformServer.start(0);
		// Requests that honour these properties reach the local server, whatever host their URL
		// names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Static fields outlive a test, so they are reset to their starting values before each
		// one.
		GPSMonitorApp.carModel = null;
		GPSMonitorApp.pointModel = null;
		GPSMonitorApp.carid = "0";
		GPSMonitorApp.arrCarModel = null;
		GPSMonitorApp.allDuitangInfo.clear();
		GPSMonitorApp.netCloseDialogIsShow = false;
		LocationClient.setGeocoder(null);
		PoiSearch.setPois(null);
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Logs in through the app's service, as the login screens do, and keeps the session. */
	public static void login(String user, String pwd) {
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
		// A successful login answers with the quoted string "1". Any failure message fails here.
		assertEquals("\"1\"", answer[0]);
		// The saved cookie keeps the session for the requests the screens make later.
		GPSAppService.getInstance().saveCookie();
	}

	/** Runs the main looper until the condition holds (the requests run on their own threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The wait gives up after 10 seconds and checks every 20 ms. The main looper is idled
		// first, so callbacks posted by request threads run before each check.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
