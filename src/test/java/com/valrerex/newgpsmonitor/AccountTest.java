/*
 * Robolectric tests of the account screens after logging in as demo: changing the password,
 * editing the selected car's plate and SIM, sending suggestions and fault reports, and checking
 * for updates. Each case fills a screen's fields and clicks its submit button through submit,
 * waits for the toast that screen shows, and then checks what the test server recorded. The branch
 * tests run several submissions in order on one screen, and end the server sessions to reach the
 * failure paths.
 */
package com.valrerex.newgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {
	/**
	 * Field ids are in the order that submit fills them, and each array pairs with the texts
	 * passed for its screen.
	 */
	static final int[] PWD = {R.id.chgpwd_et_oldpwd, R.id.chgpwd_et_newpwd}, CAR = {R.id.chg_car_et, R.id.chg_sim_et},
			ADVICE = {R.id.fau_et_bt, R.id.fau_et_nr};

	@Before
	public void logIn() {
		login("demo", "123456");
	}

	/**
	 * setup takes the activity through create, start and resume before returning it.
	 */
	static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Fills the fields, taps the button, waits for the notice. */
	static void submit(Activity a, int button, int[] fields, int notice, String... texts) {
		// Only as many fields are filled as texts are given, so the later fields keep their
		// contents. For example, carBranches passes only a plate and keeps the loaded SIM.
		for (int i = 0; i < texts.length; i++) {
			((EditText) a.findViewById(fields[i])).setText(texts[i]);
		}
		a.findViewById(button).performClick();
		String expected = a.getString(notice);
		// The reply comes from a request on another thread, so the toast is awaited, with the main
		// looper idled between checks.
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** MainActivity picks its first car; the menu opens the car screen, which loads that car. */
	ChgCarActivity openChgCar() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The car screen reads the global car id, so the menu click has to wait until MainActivity
		// has set it from its car list.
		waitFor(() -> "1001".equals(GPSMonitorApp.carid));
		main.findViewById(R.id.menu_chgcar).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ChgCarActivity a = Robolectric.buildActivity(ChgCarActivity.class, intent).setup().get();
		// The device field fills only when the car's data arrives, so its text shows that the
		// screen has loaded.
		waitFor(() -> text(a, R.id.chg_device_et).length() > 0);
		return a;
	}

	@Test
	public void changesPassword() {
		submit(start(ChgPwdActivity.class), R.id.chgpwd_bt_tj, PWD, R.string.chgPwdActivity_Success, "123456", "abc123");
		assertEquals("abc123", server.passwordOf("demo"));
	}

	@Test
	public void passwordBranches() {
		ChgPwdActivity a = start(ChgPwdActivity.class);
		submit(a, R.id.chgpwd_bt_tj, PWD, R.string.chgPwdActivity_complete_the_entry, "123456", "");
		// A wrong old password is refused, and the final assertion confirms the stored password is
		// unchanged.
		submit(a, R.id.chgpwd_bt_tj, PWD, R.string.chgPwdActivity_Failure, "wrong", "abc123");
		// Once the sessions end, the next submission ends with the abnormal notice instead of
		// success or failure.
		server.endSessions();
		submit(a, R.id.chgpwd_bt_tj, PWD, R.string.chgPwdActivity_Abnormal, "123456", "abc123");
		assertEquals("123456", server.passwordOf("demo"));
	}

	@Test
	public void changesCarFromMenu() {
		ChgCarActivity a = openChgCar();
		assertEquals("粤B10001", text(a, R.id.chg_car_et));
		assertEquals("13800000001", text(a, R.id.chg_sim_et));
		assertEquals("JY20140001", text(a, R.id.chg_device_et));
		submit(a, R.id.chg_bt_tj, CAR, R.string.chgCarActivity_Submitted_successfully, "粤B10099", "13800000099");
		assertEquals("粤B10099", server.car("1001").get("carName"));
		assertEquals("13800000099", server.car("1001").get("simCard"));
	}

	@Test
	public void carBranches() {
		ChgCarActivity a = openChgCar();
		submit(a, R.id.chg_bt_tj, CAR, R.string.chgCarActivity_complete_the_entry, "");
		submit(a, R.id.chg_bt_tj, CAR, R.string.chgCarActivity_plate_number_already_exists, "粤B10002");
		submit(a, R.id.chg_bt_tj, CAR, R.string.chgCarActivity_SIM_card_already_exists, "粤B10099", "13800000002");
		// A plate of one space gets past the empty-entry check that the empty string hit earlier,
		// and it ends in the modify-failed notice.
		submit(a, R.id.chg_bt_tj, CAR, R.string.chgCarActivity_Modify_user_information_failed, " ", "13800000099");
		assertEquals("粤B10001", server.car("1001").get("carName"));
		// With the sessions gone, this screen answers with a relogin dialog instead of a toast, so
		// the click is made directly and the dialog message is awaited.
		server.endSessions();
		a.findViewById(R.id.chg_bt_tj).performClick();
		String relogin = a.getString(R.string.Connection);
		waitFor(() -> relogin.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	@Test
	public void sendsSuggestion() {
		ComActivity a = start(ComActivity.class);
		submit(a, R.id.fau_bt_tj, ADVICE, R.string.chgPwdActivity_complete_the_entry, "油耗", "");
		// A whitespace-only title and body pass the empty check but the submission fails and
		// nothing is stored, so the list later holds exactly one entry.
		submit(a, R.id.fau_bt_tj, ADVICE, R.string.comActivity_Failure_to_submit, " ", " ");
		submit(a, R.id.fau_bt_tj, ADVICE, R.string.comActivity_Submitted_successfully, "油耗", "希望显示油耗");
		List<String[]> s = server.suggestions();
		assertEquals(1, s.size());
		assertEquals(List.of("demo", "油耗", "希望显示油耗"), List.of(s.get(0)));
	}

	@Test
	public void reportsFault() {
		submit(start(FauActivity.class), R.id.fau_bt_tj, ADVICE, R.string.comActivity_Submitted_successfully, "无法定位", "车辆一直离线");
		assertEquals(List.of("demo", "无法定位", "车辆一直离线"), List.of(server.faults().get(0)));
		// The server keeps fault reports apart from suggestions.
		assertTrue(server.suggestions().isEmpty());
	}

	@Test
	public void offersUpdate() {
		SysUpdataActivity a = start(SysUpdataActivity.class);
		assertEquals("\n当前版本：V1.0", text(a, R.id.syshelp_text0));
		waitFor(() -> text(a, R.id.syshelp_text).equals("最新版本：V1.1"));
		// Confirming the update offer starts a VIEW intent for the download address.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.gps-tracker.example:8080/gps/WebGPSMonitor.apk", view.getDataString());
	}

	@Test
	public void updateBranches() {
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.valrerex.newgpsmonitor");
		// Raising the installed version code to 2 reaches the already-latest branch, so no update
		// dialog appears.
		installed.versionCode = 2;
		SysUpdataActivity a = start(SysUpdataActivity.class);
		String newest = a.getString(R.string.sysUpdataActivity_Already_have);
		waitFor(() -> text(a, R.id.syshelp_text).equals(newest));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// With the server stopped, the version request fails, and a second screen shows the
		// detection-failure text.
		server.stop();
		SysUpdataActivity b = start(SysUpdataActivity.class);
		String failed = b.getString(R.string.sysUpdataActivity_failure_detect);
		waitFor(() -> text(b, R.id.syshelp_text).equals(failed));
	}
}
