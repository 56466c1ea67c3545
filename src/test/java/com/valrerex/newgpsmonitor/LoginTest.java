/*
 * Tests the login screen, the server switcher and registration link, and the login screen another
 * app opens with username, password and originator extras. logIn builds a new LoginActivity, types
 * the credentials and clicks login. started waits until a screen is started, because the request
 * answers on another thread. After a successful login the credentials and a login type are kept in
 * preferences and filled in the next time the screen opens.
 */
package com.valrerex.newgpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.valrerex.newgpsmonitor.service.GPSAppService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	/**
	 * This is the preferences file where the app keeps its login data.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_files", 0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the values into the views of the ids, in order. */
	static void type(Activity a, int[] ids, String... values) {
		for (int i = 0; i < values.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(values[i]);
		}
	}

	/** The next screen the activity starts, once its request has answered. */
	static Intent started(Activity a) {
		// Peeking leaves the intent in place, so it can be taken once the wait ends.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static final int[] FORM = { R.id.txtUserName, R.id.txtpassword };

	static Intent logIn(String user, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, FORM, user, pwd);
		a.findViewById(R.id.btnLogin).performClick();
		return started(a);
	}

	@Test
	public void logsInAndShowsTheSavedUserNextTime() {
		assertEquals(MainActivity.class.getName(), logIn("demo", "123456").getComponent().getClassName());
		// A successful login through this screen stores login type 1.
		assertEquals(1, prefs().getInt("login_type", 0));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("demo", text(again, R.id.txtUserName));
		assertEquals("123456", text(again, R.id.txtpassword));
		// The back view stays hidden on the login screen.
		assertEquals(View.GONE, again.findViewById(R.id.tvback).getVisibility());
	}

	@Test
	public void emptyFieldsAndWrongPassword() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.btnLogin).performClick();
		// The empty-field check runs without a request, so its toast is already there and no wait
		// is needed.
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		type(a, FORM, "demo", "000000");
		a.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void switchesServerAndOpensRegistration() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.switchService).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picking the second region changes the label and the service base url. A newly built
		// login screen shows the same region, so the choice is stored.
		dialog.findViewById(R.id.btn2).performClick();
		assertEquals("深圳二区", text(a, R.id.currService));
		assertEquals("http://203.0.113.10:80/gps/", GPSAppService.BASE_URL);
		assertEquals("深圳二区", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.currService));
		a.findViewById(R.id.btn_user_set).performClick();
		assertEquals(UserRegActivity.class.getName(), started(a).getComponent().getClassName());
	}

	static Intent thirdParty(String user, String pwd) {
		return new Intent(RuntimeEnvironment.getApplication(), EXTLoginActivity.class).putExtra("username", user)
				.putExtra("password", pwd).putExtra("originator", "深圳车队");
	}

	@Test
	public void thirdPartyLogsInOnOpeningInRegionTwo() {
		// Opening with these extras logs in at once with no click and selects the second region.
		EXTLoginActivity a = Robolectric.buildActivity(EXTLoginActivity.class, thirdParty("demo", "123456")).setup().get();
		assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
		assertEquals("深圳二区", text(a, R.id.currService));
		assertEquals("http://203.0.113.10:80/gps/", GPSAppService.BASE_URL);
	}
}
