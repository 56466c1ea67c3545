/*
 * Collects a username and password, logs in through GPSAppService and, on success, saves the
 * credentials and opens MainActivity. The fields are pre-filled from the "user_files" preferences,
 * which earlier successful logins and the server dialog write. A TaskGPSMonitor progress dialog
 * covers the time between the request and its callback, and both callbacks dismiss it. The server
 * dialog stores a name, host and port in the same preferences, then calls
 * GPSAppService.getInstanceReload.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.task.TaskGPSMonitor;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 */
public class LoginActivity extends Activity {
	// 用户名
	@ViewInject(R.id.txtUserName)
	EditText txtUserName;
	// 密码
	@ViewInject(R.id.txtpassword)
	EditText txtpassword;

	@ViewInject(R.id.tvback)
	View tvback;

	@ViewInject(R.id.currService)
	TextView currService;

	/**
	 * Always set to 1 before a login request and saved under "login_type" only after a successful
	 * login.
	 */
	int login_type;

	/**
	 * Captured at click time, so the callback saves exactly the values that were sent, even if the
	 * fields are edited while waiting.
	 */
	private String user_name;
	private String user_pwd;

	private SharedPreferences spreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extlogin);

		ViewUtils.inject(this);

		spreferences = getSharedPreferences("user_files", Context.MODE_PRIVATE);
		// 上次保存的用户名和密码
		txtUserName.setText(spreferences.getString("user_name", ""));
		txtpassword.setText(spreferences.getString("user_pwd", ""));
		currService.setText(spreferences.getString("user_servicename", ""));
		// The back control is hidden, so tvbackOnClick stays bound but cannot be tapped on this
		// screen.
		tvback.setVisibility(View.GONE);
	}

	@OnClick(R.id.btnLogin)
	public void btnLoginOnClick(View view) {
		user_name = txtUserName.getText().toString();
		user_pwd = txtpassword.getText().toString();
		login_type = 1;
		// If either field is empty, only a toast is shown and no request is sent.
		if (user_name != null && !"".equals(user_name) && user_pwd != null
				&& !"".equals(user_pwd)) {

			// peekDecorView can return null before the window has a view, so the keyboard is
			// hidden only when one exists.
			View v = getWindow().peekDecorView();
			if (v != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			// The helper is keyed by this activity; start dismisses any earlier dialog before
			// showing a new, cancellable one.
			TaskGPSMonitor.getInstance(1, this).start(
					getResources().getString(R.string.activity_chgcar_xml_Submit));

			GPSAppService.getInstance().login(user_name, user_pwd,
					new LoginCallBack());
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.chgPwdActivity_complete_the_entry),
					Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.tvback)
	public void tvbackOnClick(View view) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}

	@OnClick(R.id.btn_user_set)
	public void btn_user_setOnClick(View view) {
		Intent intent = new Intent(LoginActivity.this, UserRegActivity.class);
		startActivity(intent);

		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	@OnClick(R.id.switchService)
	public void switchServiceOnClick(View view) {
		// 创建对话框,自定义建议布局
		final AlertDialog myDialog = new AlertDialog.Builder(this).create();
		// With AlertDialog, the custom layout must be set after show(), because the dialog
		// installs its own content when it is first shown; the buttons below are looked up in this
		// layout.
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.widget_dialog_comm2);

		TextView tv_content_diglog = (TextView) myDialog.getWindow().findViewById(R.id.tv_content_diglog);
		tv_content_diglog.setText(R.string.loginActivity_Select_server);

		Button btn1 = (Button) myDialog.getWindow().findViewById(R.id.btn1);
		final String region1 = getString(R.string.loginActivity_Region_one);
		final String region2 = getString(R.string.loginActivity_Region_two);
		btn1.setText(region1);
		Button btn2 = (Button) myDialog.getWindow().findViewById(R.id.btn2);
		btn2.setText(region2);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each key is committed on its own, and all three are stored before the reload
				// call.
				spreferences.edit().putString("user_servicename", region1).commit();
				spreferences.edit().putString("user_serviceip", "www.region-one.example").commit();
				spreferences.edit().putString("user_serviceport", "8080").commit();
				currService.setText(region1);
				// Called only after name, host and port are committed, so anything it reads from
				// these preferences already holds the chosen server.
				GPSAppService.getInstanceReload(LoginActivity.this);
				myDialog.dismiss();
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spreferences.edit().putString("user_servicename", region2).commit();
				spreferences.edit().putString("user_serviceip", "203.0.113.10").commit();
				spreferences.edit().putString("user_serviceport", "80").commit();
				currService.setText(region2);
				GPSAppService.getInstanceReload(LoginActivity.this);
				myDialog.dismiss();
			}
		});
	}

	/**
	 * 登录
	 */
	private class LoginCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// The progress dialog is dismissed first, whatever the outcome.
			TaskGPSMonitor.getInstance(1, LoginActivity.this).success();
			// Success requires the body to be exactly the three characters "1" including its
			// quotes; any other body, including null, is reported as a wrong username or password.
			if (result != null && "\"1\"".equals(result)) {
				// 保存用户信息
				spreferences.edit().putString("user_name", user_name).commit();
				spreferences.edit().putString("user_pwd", user_pwd).commit();
				spreferences.edit().putInt("login_type", login_type).commit();
				GPSAppService.getInstance().saveCookie();
				// 完成跳转
				LoginActivity.this.finish();
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				LoginActivity.this.startActivity(intent);
				LoginActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				Toast.makeText(LoginActivity.this,
						getResources().getString(R.string.loginActivity_Username_Password_error),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// A network failure also dismisses the progress dialog before showing the error toast.
			TaskGPSMonitor.getInstance(1, LoginActivity.this).success();
			Toast.makeText(LoginActivity.this,
					getResources().getString(R.string.carMg_order_photo_Activity_Network_Anomaly),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
