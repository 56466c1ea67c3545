/*
 * Checks registration. The plain form's submit answers with one toast per rule, and a successful
 * registration closes the screen. The third-party path prefills plate and fleet, then registers,
 * syncs the device and opens the main screen. The network tests stop the test server at chosen
 * moments and check that each failure shows the network toast and hides the progress dialog.
 */
package com.valrerex.newgpsmonitor;

import static com.valrerex.newgpsmonitor.LoginTest.started;
import static com.valrerex.newgpsmonitor.LoginTest.text;
import static com.valrerex.newgpsmonitor.LoginTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestCase {
	/**
	 * Fields in the order the steps fill them: plate, fleet name, SIM number, device number.
	 */
	static final int[] FORM = { R.id.reg_et_cph, R.id.reg_et_cd, R.id.reg_et_sim, R.id.reg_et_sbh };

	@Test
	public void registrationAnswers() {
		UserRegActivity a = Robolectric.buildActivity(UserRegActivity.class).setup().get();
		// Each row is the four form values followed by the toast that submit must show. Each
		// failing row breaks one rule at a time against existing data, and the last row passes
		// them all.
		String[][] steps = {
				{ "", "", "", "", "请填写车牌号、车队名称、SIM卡号、设备号和协议类型" },
				{ "粤B20001", "无名车队", "13900000011", "JY20140011", "车队不存在" },
				{ "粤B10001", "深圳车队", "13900000011", "JY20140011", "车牌号已存在" },
				{ "粤B20001", "深圳车队", "13800000001", "JY20140011", "SIM卡号已存在" },
				{ "粤B20001", "深圳车队", "13900000011", "JY20140001", "设备号已存在" },
				{ "粤B20001", "深圳车队", "13900000011", "JY20140011", "设备注册成功" } };
		for (String[] step : steps) {
			type(a, FORM, step[0], step[1], step[2], step[3]);
			a.findViewById(R.id.reg_bt_tj).performClick();
			waitFor(() -> step[4].equals(ShadowToast.getTextOfLatestToast()));
		}
		// Only the successful submit closes the screen, and the new car's record then has demo as
		// its owner.
		assertTrue(a.isFinishing());
		assertEquals("demo", server.car("粤B20001").get("owner"));
	}

	@Test
	public void unknownThirdPartyUserRegistersSyncsAndEntersMain() {
		EXTLoginActivity login = Robolectric.buildActivity(EXTLoginActivity.class,
				LoginTest.thirdParty("粤B20009", "888888")).setup().get();
		// A third-party login with an unknown plate opens the third-party registration screen
		// instead of the main screen.
		Intent reg = started(login);
		assertEquals(EXTUserRegActivity.class.getName(), reg.getComponent().getClassName());
		EXTUserRegActivity a = Robolectric.buildActivity(EXTUserRegActivity.class, reg).setup().get();
		assertEquals("粤B20009", text(a, R.id.reg_et_cph));
		// The fleet is already filled in, so the test types only the SIM and device numbers.
		assertEquals("深圳车队", text(a, R.id.reg_et_cd));
		type(a, new int[] { R.id.reg_et_sim, R.id.reg_et_sbh }, "13900000099", "JY20140099");
		a.findViewById(R.id.reg_bt_tj).performClick();
		assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
		// The sync row carries the device number without its two-letter prefix, then the plate and
		// the SIM.
		assertArrayEquals(new String[] { "20140099", "粤B20009", "13900000099" }, server.syncs().get(0));
		// The password given at third-party login becomes the new car's password.
		assertEquals("888888", server.passwordOf("粤B20009"));
	}

	@Test
	public void networkFailureEndsTheProgress() {
		UserRegActivity a = Robolectric.buildActivity(UserRegActivity.class).setup().get();
		type(a, FORM, "粤B20001", "深圳车队", "13900000011", "JY20140011");
		// With the server stopped the registration request fails outright.
		server.stop();
		a.findViewById(R.id.reg_bt_tj).performClick();
		waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog is dismissed on failure instead of being left up.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void thirdPartyNetworkFailuresEndTheProgress() throws Exception {
		EXTUserRegActivity a = Robolectric.buildActivity(EXTUserRegActivity.class,
				LoginTest.thirdParty("粤B20009", "888888")).setup().get();
		type(a, new int[] { R.id.reg_et_sim, R.id.reg_et_sbh }, "13900000099", "JY20140099");
		synchronized (server) { // the platform answers once the progress shows
			a.findViewById(R.id.reg_bt_tj).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.sleep(20); // until the registration's answer waits on the main thread
		}
		// The server stops only after the registration answer is queued, so registration succeeds
		// while the sync that follows fails.
		server.stop(); // the device sync fails
		waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("888888", server.passwordOf("粤B20009")); // registered before
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		a.findViewById(R.id.reg_bt_tj).performClick(); // the registration fails
		waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// The second submit fails at the registration step, and its progress dialog is hidden as
		// well.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
