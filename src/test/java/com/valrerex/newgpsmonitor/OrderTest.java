/*
 * Exercises the commands page of the main screen. The protocol each button uses depends on the
 * module id of the picked car. JY cars send through the platform and then poll for the reply. HQ
 * and JH cars send an SMS to the car's SIM. Other prefixes are refused, and some buttons open the
 * photo and video screens. commandsPage and pick share the static controller in main, so later
 * helpers act on the screen they set up. Entering values always goes click, dialog, positive
 * button, then an idle of the looper.
 */
package com.valrerex.newgpsmonitor;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

/** The commands page (Fragment_Order) with each device protocol, and the send-position screen. */
public class OrderTest extends AppTestCase {
	/**
	 * Set by commandsPage, or directly by a test that logs in another way; click, pick and the
	 * pause/resume steps all act on it.
	 */
	static ActivityController<MainActivity> main;

	/** Logs in as demo, opens the commands page from the menu, picks the car at that place of the list. */
	static MainActivity commandsPage(int position) {
		login("demo", "123456");
		// Building the main screen is what loads the current car; the commands page is only opened
		// after pointModel is set.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> GPSMonitorApp.pointModel != null);
		// Clears any earlier SMS so that sms() returns null until this test sends one, which
		// hqDialogsCheckTheFormat relies on.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		main.get().findViewById(R.id.menu_order).performClick();
		// The menu click swaps the page in, so the test waits for the page's current-car label
		// before touching its buttons.
		waitFor(() -> main.get().findViewById(R.id.curr_carno_text) != null);
		// Position 0 is kept as it is, since it is already the car the main screen loaded.
		if (position > 0)
			pick(position);
		return main.get();
	}

	static void pick(int position) {
		// The car list sits in the sliding pane, so the pane is opened before the item click.
		main.get().getSlidingPaneLayout().openPane();
		((ListView) main.get().findViewById(R.id.car_listView)).performItemClick(null, position, position);
		// The pick counts as done only when the loaded position belongs to the chosen car and the
		// page's label shows that car's plate.
		waitFor(() -> GPSMonitorApp.pointModel.CarID.equals(GPSMonitorApp.carModel.CarID)
				&& text(main.get(), R.id.curr_carno_text).equals("当前车辆：" + GPSMonitorApp.carModel.CarNO));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(int id) {
		main.get().findViewById(id).performClick();
	}

	/**
	 * The button opens a dialog with one edit field, and its typed value is what the command or
	 * SMS carries.
	 */
	static void enter(int button, String value) {
		click(button);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.dialog1_edit1)).setText(value);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(); // the dialog hands the click over through the looper
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		// Idling first lets toasts posted from callbacks appear before the latest one is read.
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static TextSmsParams sms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static AlertDialog pollReply() {
		// Moves the main looper's clock three seconds so that the page's delayed reply poll can
		// run, then waits for a showing dialog.
		ShadowLooper.idleMainLooper(3, SECONDS);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void jyCommandGoesToThePlatformAndRepliesArePolled() throws Exception {
		commandsPage(0);
		// The send-position button is visible for a JY car in the default locale; the en test
		// shows it hidden.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.order_car_XFWZDH).getVisibility());
		click(R.id.order_car_duankaiyoudian);
		waitFor(() -> "发送成功！".equals(toast()));
		// Each platform command row is car id, "2", command code, then parameter; this command has
		// no parameter.
		assertArrayEquals(new String[] {"1001", "2", "KZDKYD", ""}, server.commands().get(0));
		AlertDialog reply = pollReply();
		assertEquals("粤B10001 KZDKYD 执行成功\n", shadowOf(reply).getMessage().toString());
		reply.dismiss();
		main.pause(); // no polling while another screen covers the page
		click(R.id.order_car_huifuyoudian);
		waitFor(() -> server.commands().size() == 2);
		// Seven seconds pass while the page is paused, and no reply dialog shows during them.
		ShadowLooper.idleMainLooper(7, SECONDS);
		idle();
		assertFalse(reply.isShowing());
		// After resume the poll starts again and brings the second command's reply.
		main.resume();
		assertEquals("粤B10001 KZHFYD 执行成功\n", shadowOf(pollReply()).getMessage().toString());
	}

	@Test
	public void switchingCarsLeavesTheReplyPollWithTheJyCar() {
		// The page is fetched as a fragment so the test can look at its handler and runnable
		// directly.
		Fragment_Order page = (Fragment_Order) commandsPage(0).getSupportFragmentManager().findFragmentById(R.id.main_content);
		click(R.id.order_car_shezhifangdao);
		waitFor(() -> server.commands().size() == 1);
		pick(3); // LD, before the reply is polled
		// Picking another car removes the pending reply poll from the page's handler.
		assertFalse(page.handler.hasCallbacks(page.runnable));
		ShadowLooper.idleMainLooper(7, SECONDS);
		// Switching back to the JY car brings the poll back, and the reply is still there to be
		// read.
		pick(0); // the reply waits on the platform for the JY car's page
		assertEquals("粤B10001 KZSZFD 执行成功\n", shadowOf(pollReply()).getMessage().toString());
	}

	@Test
	public void eachModulePrefixHasItsProtocol() {
		commandsPage(1); // HQ: SMS
		click(R.id.order_car_duankaiyoudian);
		// An HQ car's command goes out as a text SMS instead of a platform command.
		assertEquals("ZE0018ROE#", sms().getText());
		server.setCar("1004", "moduleId", "JH20140004"); // JH: SMS as HQ
		pick(3);
		click(R.id.order_car_shebeichongqi);
		// A JH car sends in the same way, to the SIM number of car 1004.
		assertEquals("13800000004 ZE0001CQ#", sms().getDestinationAddress() + " " + sms().getText());
		server.setCar("1002", "moduleId", "XX20140002"); // YG, LD, BD and others: not supported
		server.setCar("1004", "moduleId", "LD20140004");
		// Positions 1 to 4 each show the same refusal toast. The toast is reset before every
		// click, so the check always reads that car's own toast.
		for (int position : new int[] {1, 2, 3, 4}) {
			pick(position);
			ShadowToast.reset();
			click(R.id.order_car_duankaiyoudian);
			assertEquals("该设备不支持此功能", toast());
		}
		// The last car picked in the loop, position 4, stays current; its photo and video buttons
		// open screens with a type extra.
		click(R.id.order_car_chaxuncheqiantuxiang); // BD: the photo and video screens
		Intent photo = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(CarMg_order_photo_Activity.class.getName() + " 1", photo.getComponent().getClassName() + " " + photo.getStringExtra("pictype"));
		click(R.id.order_car_sheneiluxiang);
		Intent video = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(CarMg_order_video_Activity.class.getName() + " 0", video.getComponent().getClassName() + " " + video.getStringExtra("videotype"));
		// None of the steps above went through the platform.
		assertTrue(server.commands().isEmpty());
	}

	@Test
	public void jyDialogsCheckTheFormat() {
		commandsPage(0);
		String[] wrong = {"13800000009", "12345678901234567", "x".repeat(250)}; // not 12 digits, not 18, 250
		int[] buttons = {R.id.order_car_shezhibaojinghaoma, R.id.order_car_shezhiguanlihaoma, R.id.order_car_XFXX};
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			// Each wrong value is rejected with the same format toast, and nothing is sent.
			enter(buttons[i], wrong[i]);
			assertEquals("输入格式错误！", toast());
		}
		enter(R.id.order_car_shezhibaojinghaoma, "138000000099");
		enter(R.id.order_car_shezhiguanlihaoma, "123456789012345678");
		enter(R.id.order_car_XFXX, "请回电");
		waitFor(() -> server.commands().size() == 3);
		// The three accepted values are sent in order. The alarm number goes out with a leading 1
		// ahead of its 12 digits, as 1138000000099.
		assertEquals("SZBJHM 1138000000099 SZGLYHM 123456789012345678 XFXX 请回电 ", String.join(" ",
				server.commands().stream().map(c -> c[2] + " " + c[3]).toArray(String[]::new)) + " ");
	}

	@Test
	public void failedSendAndLostSession() {
		commandsPage(0);
		// With the car set offline the platform refuses the command, so the page shows the failure
		// toast.
		server.setCar("1001", "online", "0");
		click(R.id.order_car_shebeichongqi);
		waitFor(() -> "发送失败！".equals(toast()));
		// With the sessions ended the page asks to log in again, and neither attempt leaves a
		// command on the server.
		server.endSessions();
		click(R.id.order_car_shebeichongqi);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("与服务器的连接已断开，是否重新登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(server.commands().isEmpty());
	}

	@Test
	public void hqSmsGoesToTheCarSimAndItsFateIsShown() throws Exception {
		commandsPage(1);
		click(R.id.order_car_chaxunbaojinghaoma);
		TextSmsParams sms = sms();
		assertEquals("13800000002 ZE0004Q#", sms.getDestinationAddress() + " " + sms.getText());
		// The SMS's sent and delivery PendingIntents are fired by hand with result codes, and each
		// code maps to its own toast.
		sms.getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals("手机无服务信号", toast());
		sms.getDeliveryIntent().send(Activity.RESULT_OK);
		assertEquals("设备已收到指令，请等待回复", toast());
	}

	@Test
	public void jhSmsFateIsShownOnceAfterThePageComesBack() throws Exception {
		server.setCar("1002", "moduleId", "JH20140002");
		commandsPage(1);
		main.pause(); // the page builds the car's command object again on each resume
		main.resume();
		click(R.id.order_car_shebeichongqi);
		ShadowToast.reset();
		sms().getSentIntent().send(Activity.RESULT_OK);
		assertEquals("指令下发成功", toast());
		// The page resumed once before sending, yet the sent result shows exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void commandsWaitForTheCarPosition() {
		server.setCar("2001", "owner", "demo"); // guest has no car, so no position comes
		login("guest", "654321");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// No pointModel wait is made here, since guest has no car whose position could arrive.
		click(R.id.menu_order);
		waitFor(() -> main.get().findViewById(R.id.curr_carno_text) != null);
		click(R.id.order_car_duankaiyoudian);
		// The page refuses commands until the car's position has loaded.
		assertEquals("正在加载车辆信息，请稍候", toast());
	}

	@Test
	public void hqDialogsCheckTheFormat() {
		commandsPage(1);
		// A 10-digit number is rejected, while the 11-digit one below is accepted.
		enter(R.id.order_car_shezhibaojinghaoma, "1380000000");
		assertEquals("号码格式不正确", toast());
		// A 5-digit password is rejected, while the 6-digit one below is accepted.
		enter(R.id.order_car_shezhiguanlihaoma, "12345");
		assertEquals("密码格式不正确", toast());
		// Neither rejected value produced an SMS.
		assertEquals(null, sms());
		enter(R.id.order_car_shezhibaojinghaoma, "13800000009");
		assertEquals("ZE0003C13800000009#", sms().getText());
		enter(R.id.order_car_shezhiguanlihaoma, "123456");
		assertEquals("ZE0014SAN123456#", sms().getText());
	}

	@Test
	@Config(qualifiers = "en")
	public void englishHidesSendPosition() {
		commandsPage(0);
		// Under en the send-position button keeps its space but is not shown.
		assertEquals(View.INVISIBLE, main.get().findViewById(R.id.order_car_XFWZDH).getVisibility());
	}

	@Test
	public void sendPositionOfTheClickedOrFoundPlace() {
		commandsPage(0);
		click(R.id.order_car_XFWZDH);
		XFWZbyBaidu_Activity x = Robolectric.buildActivity(XFWZbyBaidu_Activity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		BaiduMap map = ((MapView) x.findViewById(R.id.bmapView)).getMap();
		// The clicked point is reverse-geocoded, and the test waits until its address fills the
		// banner.
		map.performMapClick(new LatLng(22.5431, 114.0596));
		waitFor(() -> text(x, R.id.poi_adr).equals("广东省深圳市福田区市民中心"));
		x.findViewById(R.id.btn_poi_adr).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.commands().size() == 1);
		// The clicked point goes out as degrees and decimal minutes. 22.5431 gives 0.5431 × 60 =
		// 32.586', written 2232.5860N. 114.0596 gives 3.576', written 11403.5760E. The address
		// follows directly.
		assertEquals("XFWZDH 2232.5860N11403.5760E广东省深圳市福田区市民中心", server.commands().get(0)[2] + " " + server.commands().get(0)[3]);
		PoiSearch.setPois(List.of(poi("深南加油站", 22.5435, 114.06), poi("北京加油站", 39.9, 116.4)));
		((EditText) x.findViewById(R.id.editText_poi)).setText("加油站");
		x.findViewById(R.id.btn_poi).performClick();
		waitFor(() -> map.getMarkers().size() == 1); // only the one inside the map's view
		map.performMarkerClick(map.getMarkers().get(0));
		waitFor(() -> text(x, R.id.poi_adr).equals("深南加油站地址"));
	}

	static PoiInfo poi(String name, double lat, double lng) {
		PoiInfo p = new PoiInfo();
		// The name doubles as the uid, and the address is built from the name, so the banner text
		// can be predicted.
		p.uid = p.name = name;
		p.address = name + "地址";
		p.location = new LatLng(lat, lng);
		return p;
	}
}
