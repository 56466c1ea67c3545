/*
 * Registers a vehicle for a third-party user and then logs that user in. The Intent extras prefill
 * the plate field with the user name and the team field with the originator, and the password
 * extra is reused for both registration and login. A submit chains three requests: regCarm_orge
 * with regCarmCallBack, then syncDevice with synCallBack on a quoted 1, then login with
 * LoginCallBack. A successful login stores the credentials and opens MainActivity, while a quoted
 * 2 reopens this screen with the same extras.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
 * 注册第三方 extreg
 *
 */
public class EXTUserRegActivity extends Activity {

	// 车牌号
	@ViewInject(R.id.reg_et_cph)
	private EditText reg_et_cph;
	// 车队名称
	@ViewInject(R.id.reg_et_cd)
	private EditText reg_et_cd;
	// Sim卡号
	@ViewInject(R.id.reg_et_sim)
	private EditText reg_et_sim;
	// 设备号
	@ViewInject(R.id.reg_et_sbh)
	private EditText reg_et_sbh;

	@ViewInject(R.id.tvback)
	View tvback;

	// 车型类型
	@ViewInject(R.id.reg_et_xytype)
	private Spinner reg_et_xytype;

	@ViewInject(R.id.reg_bt_tj)
	Button reg_bt_tj;

	// 锁定人姓名
	@ViewInject(R.id.reg_et_jzname)
	private EditText reg_et_jzname;
	// 锁定人身份证
	@ViewInject(R.id.reg_et_jzsr)
	private EditText reg_et_jzsr;
	// 锁定人电话
	@ViewInject(R.id.reg_et_jzphone)
	private EditText reg_et_jzphone;
	// 锁定人职业
	@ViewInject(R.id.reg_et_jzzy)
	private EditText reg_et_jzzy;
	// 锁定人住址
	@ViewInject(R.id.reg_et_jzaddr)
	private EditText reg_et_jzaddr;
	// 锁定人使用人
	@ViewInject(R.id.reg_et_jzuse)
	private EditText reg_et_jzuse;

	/**
	 * Values from the Intent. The sync and login steps send username and password from here, not
	 * from the form fields.
	 */
	private String username = null;// 传递过来的第三方用户名
	private String password = null;// 传递过来的第三方密码
	private String originator = null;// 传递过来的第三方姓名

	private SharedPreferences spreferences;

	/**
	 * Filled from the form on each submit. moduleId and simcardId are read again in
	 * regCarmCallBack when the reply arrives.
	 */
	String teamName;// 车队名称
	String carName;// 车牌号
	String simcardId;// Sim卡号
	String moduleId = null;// 设备号
	String xy;// 车型类型

	String jzname;// 锁定人姓名
	String jzsr;// 锁定人身份证
	String jzphone;// 锁定人电话
	String jzzy;// 锁定人职业
	String jzaddr;// 锁定人车库位置

	String jzuse = null;// 锁定人使用人

	EXTUserRegActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_extreg);

		ViewUtils.inject(this);

		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("password");
		originator = intent.getStringExtra("originator");
		reg_et_cph.setText(username);
		reg_et_cd.setText(originator);
		activity = this;

		// The spinner's choices come from the xy_type_items array resource, and the selected item
		// is read as text at submit time.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.xy_type_items,
				android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		reg_et_xytype.setAdapter(adapter);
		reg_et_xytype.setVisibility(View.VISIBLE);
		// The listener does nothing, because the submit handler reads the selection with
		// getSelectedItem instead.
		reg_et_xytype
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int arg2, long arg3) {
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		spreferences = getSharedPreferences("user_files",
				Context.MODE_PRIVATE);
	}

	@OnClick(R.id.btnLogin)
	public void btnLoginOnClick(View view) {
	}

	@OnClick(R.id.tvback)
	public void tvbackOnClick(View view) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish plays the slide-down exit animation, including the calls made just before
		// another screen starts.
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}

	/**
	 * 提交注册车辆
	 */
	@OnClick(R.id.reg_bt_tj)
	public void reg_bt_tjOnClick(View view) {
		// start runs before validation, so every exit path below must end it with failed or
		// success.
		TaskGPSMonitor.getInstance(1, this).start(
				getResources().getString(R.string.chgPwdActivity_Submit));
		carName = reg_et_cph.getText().toString();
		teamName = reg_et_cd.getText().toString();
		simcardId = reg_et_sim.getText().toString();
		moduleId = reg_et_sbh.getText().toString();
		xy = reg_et_xytype.getSelectedItem().toString();

		jzname = reg_et_jzname.getText().toString();
		jzsr = reg_et_jzsr.getText().toString();
		jzphone = reg_et_jzphone.getText().toString();
		jzzy = reg_et_jzzy.getText().toString();
		jzaddr = reg_et_jzaddr.getText().toString();
		jzuse = reg_et_jzuse.getText().toString();

		// An empty ID field is replaced with a fixed default value before submission.
		if (jzsr == null || jzsr.equals("")) {
			jzsr = "20141212";
		}

		// Only plate, team, SIM, device number and vehicle type are required, and the lock person
		// fields are not checked.
		if (carName == null || carName.equals("") || teamName == null
				|| teamName.equals("") || simcardId == null
				|| simcardId.equals("") || moduleId == null
				|| moduleId.equals("") || xy == null || xy.equals("")) {
			TaskGPSMonitor.getInstance(1, this)
					.failed(getResources().getString(
							R.string.userRegActivity_complete_the_entry));
			return;
		} else {

			// The password comes from the Intent extras, not from this form.
			GPSAppService.getInstance().regCarm_orge(carName, teamName,
					simcardId, moduleId, xy, password, new regCarmCallBack());

		}

	}

	/**
	 * 注册成功后调用接口同步设备数据.
	 */
	private class synCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// The sync reply body is not inspected, so any HTTP success reports the device as
			// registered and moves on to login.
			TaskGPSMonitor
					.getInstance(1, EXTUserRegActivity.this)
					.success(
							getResources()
									.getString(
											R.string.userRegActivity_Device_successfully_registered));

			// Logs in with the Intent credentials so that a successful registration leads straight
			// into the app.
			GPSAppService.getInstance().login(username, password,
					new LoginCallBack());

		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			TaskGPSMonitor.getInstance(1, EXTUserRegActivity.this).failed(
					getResources().getString(
							R.string.carMg_order_photo_Activity_Network_Anomaly));
			return;
		}
	}

	/**
	 * 新提车辆信息
	 */
	private class regCarmCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// Server codes are quoted strings: -1 unknown team, -2 plate taken, -3 SIM taken, -4
			// device taken, and 1 registered.
			if ("\"-1\"".equals(result)) {
				TaskGPSMonitor
						.getInstance(1, EXTUserRegActivity.this)
						.failed(
								getResources()
										.getString(
												R.string.userRegActivity_Team_does_not_exist));
			} else if ("\"-2\"".equals(result)) {
				TaskGPSMonitor
						.getInstance(1, EXTUserRegActivity.this)
						.failed(
								getResources()
										.getString(
												R.string.userRegActivity_plate_number_already_exists));
			} else if ("\"-3\"".equals(result)) {
				TaskGPSMonitor
						.getInstance(1, EXTUserRegActivity.this)
						.failed(
								getResources()
										.getString(
												R.string.userRegActivity_SIM_card_already_exists));
			} else if ("\"-4\"".equals(result)) {
				TaskGPSMonitor
						.getInstance(1, EXTUserRegActivity.this)
						.failed(
								getResources()
										.getString(
												R.string.userRegActivity_Equipment_already_exists));
			} else if ("\"1\"".equals(result)) {
				// 同步设备时去掉设备号前两位
				String no = moduleId.substring(Math.min(2, moduleId.length()));
				// For example, a moduleId of 12345678 is sent as 345678. Math.min keeps a
				// one-character id from throwing, so 7 becomes an empty string.
				GPSAppService.getInstance().syncDevice(no, username, simcardId,
						new synCallBack());
			} else {
				// Any other reply, including an unquoted code, asks the user to check the entry.
				TaskGPSMonitor.getInstance(1, EXTUserRegActivity.this)
						.failed(
								getResources().getString(
										R.string.userRegActivity_please_confirm));
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// A transport failure at registration ends the progress, and no sync or login is
			// attempted.
			TaskGPSMonitor.getInstance(1, EXTUserRegActivity.this).failed(
					getResources().getString(
							R.string.carMg_order_photo_Activity_Network_Anomaly));
			return;
		}
	}

	/**
	 * 登录
	 *
	 */
	private class LoginCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			String result = responseInfo.result;
			if (result != null && "\"1\"".equals(result)) {
				// 保存用户和密码
				spreferences.edit().putString("user_name", username).commit();
				spreferences.edit().putString("user_pwd", password).commit();
				// login_type is stored as 1, the same value EXTLoginActivity stores.
				spreferences.edit().putInt("login_type", 1).commit();
				// 跳转到主页
				EXTUserRegActivity.this.finish();
				Intent intent = new Intent(EXTUserRegActivity.this,
						MainActivity.class);
				EXTUserRegActivity.this.startActivity(intent);
				EXTUserRegActivity.this.overridePendingTransition(R.anim.fade,
						R.anim.hold);
				// saveCookie follows the committed credentials and the start of MainActivity.
				GPSAppService.getInstance().saveCookie();
			} else if ("\"2\"".equals(result)) {// 车辆未注册
				// A reply of 2 finishes this screen and starts a fresh copy with the same extras,
				// so the form returns to its prefilled state.
				EXTUserRegActivity.this.finish();
				Intent intent = new Intent(EXTUserRegActivity.this,
						EXTUserRegActivity.class);
				intent.putExtra("username", username);
				intent.putExtra("password", password);
				intent.putExtra("originator", originator);
				EXTUserRegActivity.this.startActivity(intent);

				EXTUserRegActivity.this.overridePendingTransition(R.anim.fade,
						R.anim.hold);

			} else {
				// The login was rejected after a registration reported as successful, and the user
				// stays on this screen.
				Toast.makeText(
						EXTUserRegActivity.this,
						getResources().getString(
								R.string.loginActivity_Username_Password_error),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// Only a toast is shown here, because synCallBack already closed the registration
			// progress.
			Toast.makeText(
					EXTUserRegActivity.this,
					getResources().getString(
							R.string.carMg_order_photo_Activity_Network_Anomaly),
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void onPause() {
		super.onPause();
		// Paired with onResume for Umeng session tracking.
		MobclickAgent.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
}
