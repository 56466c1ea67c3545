/*
 * Shows and edits the plate, SIM and device fields of the car identified by `GPSMonitorApp.carid`.
 * On create, `getOneNewGPS` loads the car and `getUserCallBack` fills the fields. Submitting
 * checks that all three fields are filled, then calls `changeCarUser`. A `TaskGPSMonitor` progress
 * indicator, fetched with argument 1, is started on submit and ended through `success()` or
 * `failed()` with a message matching the reply.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.valrerex.newgpsmonitor.models.PointModel;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.task.TaskGPSMonitor;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ChgCarActivity extends Activity {

	@ViewInject(R.id.chg_car_et)
	private EditText chg_car_et;
	@ViewInject(R.id.chg_sim_et)
	private EditText chg_sim_et;
	@ViewInject(R.id.chg_device_et)
	private EditText chg_device_et;
	@ViewInject(R.id.chg_bt_tj)
	private Button chg_bt_tj;
	/**
	 * Starts as "0" and is replaced by the loaded car's CarID.
	 */
	private String carid = "0";
	@ViewInject(R.id.tvback)
	View tvback;

	public Activity _this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chgcar);
		ViewUtils.inject(this);

		_this = this;

		GPSAppService.getInstance().getOneNewGPS(
				GPSMonitorApp.carid, new getUserCallBack());

		chg_bt_tj.setOnClickListener( new View.OnClickListener(){
			@Override
 			public void onClick(View v) {	
				// Progress starts before validation, so the empty-field branch must end it through
				// `failed()`.
				TaskGPSMonitor.getInstance(1, ChgCarActivity.this).start(
						getResources()
								.getString(
										R.string.pull_to_refresh_footer_refreshing_label));

				String car = chg_car_et.getText().toString();
				String sim = chg_sim_et.getText().toString();
				String device = chg_device_et.getText().toString();
				// Each field is required; an empty one stops the request and shows the "complete
				// the entry" message.
				if (car == null || car.equals("") || sim == null
						|| sim.equals("") || device == null
						|| device.equals("")) {
					TaskGPSMonitor
							.getInstance(1, ChgCarActivity.this)
							.failed(getResources()
									.getString(
											R.string.chgCarActivity_complete_the_entry));
				} else {
					GPSAppService.getInstance().changeCarUser(
							GPSMonitorApp.carid, car, sim,
							new changeUserCallBack());
				}

			}
		});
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
	@Override
	protected void onPause() {
		super.onPause();
		//友盟离开界面
        MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//友盟进入界面
        MobclickAgent.onResume(this);
	}

	/**修改用户信息*/
	private class changeUserCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// 分析返回值
			try {
				// The reply is a quoted string: "-3" means the SIM already exists, "-2" means the
				// plate exists, and "1" means success. An unquoted "-1" goes to
				// `NetCloseHandlerCallback`, and anything else shows a generic failure.
				if ("\"-3\"".equals(result)) {
					TaskGPSMonitor
							.getInstance(1, ChgCarActivity.this)
							.failed(getResources()
									.getString(
											R.string.chgCarActivity_SIM_card_already_exists));
				} else if ("\"-2\"".equals(result)) {
					TaskGPSMonitor
							.getInstance(1, ChgCarActivity.this)
							.failed(getResources()
									.getString(
											R.string.chgCarActivity_plate_number_already_exists));
				} else if ("\"1\"".equals(result)) {
					// The success text is shown through `failed()`, which also ends the progress
					// indicator started on submit.
					TaskGPSMonitor.getInstance(1, ChgCarActivity.this)
							.failed(getResources()
									.getString(
											R.string.chgCarActivity_Submitted_successfully));

				}else if ("-1".equals(result)) {
					Handler handler = new Handler(new NetCloseHandlerCallback(_this));
					handler.sendEmptyMessage(0);
				} else {
					if (result.length() > 10) {
						result.substring(0, 8);
					}
					TaskGPSMonitor
							.getInstance(1, ChgCarActivity.this)
							.failed(getResources()
									.getString(
											R.string.chgCarActivity_Modify_user_information_failed));

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Reports a network anomaly and also passes control to `NetCloseHandlerCallback`.
		 */
		public void onFailure(HttpException exception, String message) {
			TaskGPSMonitor.getInstance(1, ChgCarActivity.this).failed(
					getResources().getString(
							R.string.carMg_order_photo_Activity_Network_Anomaly));
			Handler handler = new Handler(new NetCloseHandlerCallback(_this));
			handler.sendEmptyMessage(0);
		}

	}
	
	/**获取用户信息*/
	private class getUserCallBack extends RequestCallBack<String> {

		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			try {

				if (!result.equals("-1")) {
					PointModel pointmodel = null;
					// Two characters are cut from each end and backslashes are removed before the
					// rest is parsed as one JSON object for `PointModel`.
					result = result.substring(2, result.length() - 2).replace(
							"\\", "");

					JSONObject jsonObj = new JSONObject(result);
					pointmodel = new PointModel(jsonObj);
					// The loaded CarID, plate, SIM and module id fill `carid` and the three
					// fields.
					carid = pointmodel.CarID;
					chg_car_et.setText(pointmodel.CarNO);
					chg_sim_et.setText(pointmodel.SimNO);
					chg_device_et.setText(pointmodel.moduleId);

					TaskGPSMonitor.getInstance(1, ChgCarActivity.this)
							.success();
				} else if (result.equals("-1")) {
					Handler handler = new Handler(new NetCloseHandlerCallback(_this));
					handler.sendEmptyMessage(0);
				}

			} catch (Exception e) {
				// Any parse or field error ends the progress with a load-failed message.
				TaskGPSMonitor.getInstance(1, ChgCarActivity.this).failed(
						getResources()
								.getString(R.string.chgCarActivity_Failed_to_load));

			}

		}

		public void onFailure(HttpException exception, String message) {
			TaskGPSMonitor.getInstance(1, ChgCarActivity.this).failed(
					getResources().getString(
							R.string.carMg_order_photo_Activity_Network_Anomaly));
			Handler handler = new Handler(new NetCloseHandlerCallback(_this));
			handler.sendEmptyMessage(0);
		}

	}

}
