/*
 * Collects vehicle, team, SIM, device and participant details and submits them to register a
 * device. The submit handler starts a progress indicator through TaskGPSMonitor and checks the
 * required fields. It then either reports failure at once or calls GPSAppService.regCarm with
 * regCarmCallBack, which turns the server's result code into a success or failure message on the
 * same indicator. The protocol type comes from a spinner that onCreate fills from a string-array
 * resource.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.task.TaskGPSMonitor;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 设备注册
 */
public class UserRegActivity extends Activity {

	@ViewInject(R.id.reg_et_cph)
	private EditText reg_et_cph;// 车牌号
	@ViewInject(R.id.reg_et_cd)
	private EditText reg_et_cd;// 车队名称
	@ViewInject(R.id.reg_et_sim)
	private EditText reg_et_sim;// SIM卡号
	@ViewInject(R.id.reg_et_sbh)
	private EditText reg_et_sbh;// 设备号
	@ViewInject(R.id.reg_et_xytype)
	private Spinner reg_et_xytype;// 协议类型
	@ViewInject(R.id.reg_et_jzname)
	private EditText reg_et_jzname;// 绑定参赛者
	@ViewInject(R.id.reg_et_jzuse)
	private EditText reg_et_jzuse;// 证件类型
	@ViewInject(R.id.reg_et_jzsr)
	private EditText reg_et_jzsr;// 生日
	@ViewInject(R.id.reg_et_jzphone)
	private EditText reg_et_jzphone;// 电话
	@ViewInject(R.id.reg_et_jzzy)
	private EditText reg_et_jzzy;// 职业
	@ViewInject(R.id.reg_et_jzaddr)
	private EditText reg_et_jzaddr;// 地址
	@ViewInject(R.id.reg_bt_tj)
	Button reg_bt_tj;

	@ViewInject(R.id.tvback)
	View tvback;

	/**
	 * Set in onCreate; the registration callback uses it to close this screen after success.
	 */
	UserRegActivity _this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		ViewUtils.inject(this);
		_this = this;
		// 协议类型的绑定

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.xy_type_items, android.R.layout.simple_spinner_item);
		// The open dropdown uses the platform dropdown row layout, while the closed spinner uses
		// the simple item layout.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reg_et_xytype.setAdapter(adapter);
		reg_et_xytype.setVisibility(View.VISIBLE);
		//Spinner的选择事件
		reg_et_xytype
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> p, View v, int pos,
							long id) {

					}

					public void onNothingSelected(AdapterView<?> arg) {

					}
				});
		PushAgent.getInstance(this).onAppStart();
	}

	@OnClick(R.id.login_bt_bt)
	public void btnLoginOnClick(View v) {

	}

	@OnClick(R.id.tvback)
	public void tvbackOnClick(View v) {
		finish();
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}

	@OnClick(R.id.reg_bt_tj)
	public void reg_bt_tjOnClick(View v) {
		// The indicator is started before validation, so each path below ends it with failed or
		// success on the instance obtained with the same arguments.
		TaskGPSMonitor.getInstance(1, this).start(getResources().getString(R.string.chgPwdActivity_Submit));
		// 车牌号
		String carNo = reg_et_cph.getText().toString();
		// 车队名称
		String teamName = reg_et_cd.getText().toString();
		// SIM卡号
		String simCardNo = reg_et_sim.getText().toString();
		// 设备号
		String deviceNo = reg_et_sbh.getText().toString();
		// 协议类型
		String xytype = reg_et_xytype.getSelectedItem().toString();

		// 绑定参赛者
		String jzname = reg_et_jzname.getText().toString();
		// 生日
		String jzsr = reg_et_jzsr.getText().toString();
		// 电话
		String jzphone = reg_et_jzphone.getText().toString();
		// 职业
		String jzzy = reg_et_jzzy.getText().toString();
		// 地址
		String jzaddr = reg_et_jzaddr.getText().toString();
		// 证件类型
		String jzuse = reg_et_jzuse.getText().toString();

		//生日如果为空，默认的时间
		if (jzsr == null || jzsr.equals("")) {
			// An empty birthday is replaced by a fixed default, so the request always carries one.
			jzsr = "20141212";
		}

		// Plate, team, SIM, device and protocol type are required, and participant fields may stay
		// empty. If any required field is empty, the indicator shows an error and nothing is sent.
		if (carNo == null || carNo.equals("") || teamName == null
				|| teamName.equals("") || simCardNo == null
				|| simCardNo.equals("") || deviceNo == null
				|| deviceNo.equals("") || xytype == null || xytype.equals("")) {
			TaskGPSMonitor.getInstance(1, this).failed(getResources().getString(R.string.userRegActivity_complete_the_entry));
			return;
		} else {
			// Arguments are positional, so this order, with the document type last, has to match
			// regCarm's parameter list.
			GPSAppService.getInstance().regCarm(carNo, teamName, simCardNo,
					deviceNo, xytype, jzname, jzsr, jzphone, jzzy, jzaddr,
					jzuse, new regCarmCallBack());
		}

	}

	/**
	 * Receives the raw response body, which is a JSON-quoted string with the quotes included,
	 * hence the escaped comparisons below.
	 */
	private class regCarmCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// "-1" means the team was not found, while "-2", "-3" and "-4" mean the plate, SIM or
			// device already exists. Any value not listed here falls through to the generic
			// please-confirm message.
			if ("\"-1\"".equals(result)) {
				TaskGPSMonitor.getInstance(1, UserRegActivity.this).failed(getResources().getString(R.string.userRegActivity_Team_does_not_exist));
			} else if ("\"-2\"".equals(result)) {
				TaskGPSMonitor.getInstance(1, UserRegActivity.this).failed(getResources().getString(R.string.userRegActivity_plate_number_already_exists));

			} else if ("\"-3\"".equals(result)) {
				TaskGPSMonitor.getInstance(1, UserRegActivity.this).failed(getResources().getString(R.string.userRegActivity_SIM_card_already_exists));

			} else if ("\"-4\"".equals(result)) {
				TaskGPSMonitor.getInstance(1, UserRegActivity.this).failed(getResources().getString(R.string.userRegActivity_Equipment_already_exists));

			} else if ("\"1\"".equals(result)) {
				TaskGPSMonitor.getInstance(1, UserRegActivity.this).success(getResources().getString(R.string.userRegActivity_Device_successfully_registered));
				// Only a result of "1" closes the form; each failure keeps it open so the user can
				// correct the entries.
				_this.finish();

			} else {
				TaskGPSMonitor.getInstance(1, UserRegActivity.this).failed(getResources().getString(R.string.userRegActivity_please_confirm));

			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Transport errors show a network-anomaly message and leave the form open for another
			// attempt.
			TaskGPSMonitor.getInstance(1, UserRegActivity.this).failed(getResources().getString(R.string.carMg_order_photo_Activity_Network_Anomaly));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent can track time spent on this screen.
		MobclickAgent.onPause(this);		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
