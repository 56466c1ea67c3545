/*
 * Submits a feedback entry made of a title and a body. A click on the submit button opens a
 * TaskGPSMonitor progress with start, checks that both fields are non-empty, and passes them to
 * GPSAppService.tjComadvice with tjComadviceCallBack. That callback ends the progress with success
 * or failed according to the server's reply. Connection failures and an unquoted -1 reply go to
 * NetCloseHandlerCallback instead.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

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
import com.umeng.message.PushAgent;

/**
 * 意见建议
 *
 */
public class ComActivity extends Activity {

	@ViewInject(R.id.fau_bt_tj)
	private Button fau_bt_tj;
	@ViewInject(R.id.fau_et_bt)
	private EditText fau_et_bt;
	@ViewInject(R.id.fau_et_nr)
	private EditText fau_et_nr;
	@ViewInject(R.id.tvback)
	View tvback;

	/**
	 * Set in onCreate so the inner callback can hand the Activity to NetCloseHandlerCallback.
	 */
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_comadvice);

		// Runs after setContentView so xUtils can find the annotated views in the inflated layout
		// and bind the click handlers.
		ViewUtils.inject(this);
		activity = this;

		// 在这里应该添加此方法
		PushAgent.getInstance(this).onAppStart();
	}

	@OnClick(R.id.fau_bt_tj)
	public void fau_bt_tjOnClick(View view) {
		// start runs on every click before validation, so the empty-input branch below has to
		// close it with failed.
		TaskGPSMonitor.getInstance(1, this).start(
				getResources().getString(R.string.chgPwdActivity_Submit));
		String bt = fau_et_bt.getText().toString();
		String nr = fau_et_nr.getText().toString();
		// Only empty strings are rejected, so a title made only of spaces still passes.
		if (bt != null && !bt.equals("") && nr != null && !nr.equals("")) {
			GPSAppService.getInstance().tjComadvice(bt, nr,
					new tjComadviceCallBack());
		} else {
			TaskGPSMonitor.getInstance(1, this).failed(
					getResources().getString(
							R.string.chgPwdActivity_complete_the_entry));
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}

	@OnClick(R.id.tvback)
	public void tvbackOnClick(View view) {
		finish();
	}

	/**
	 * 意见建议提交
	 *
	 */
	private class tjComadviceCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// The reply is compared with its double quotes, so only a quoted 1 counts as success
			// and a bare 1 falls through to the final failure branch.
			if ("\"0\"".equals(result)) {
				TaskGPSMonitor.getInstance(1, ComActivity.this).failed(
						getResources().getString(
								R.string.comActivity_Failure_to_submit));
				return;
			} else if ("\"1\"".equals(result)) {
				TaskGPSMonitor
						.getInstance(1, ComActivity.this)
						.success(getResources()
								.getString(
										R.string.comActivity_Submitted_successfully));
				return;
			} else if ("-1".equals(result)) {
				NetCloseHandlerCallback callBack = new NetCloseHandlerCallback(
						activity);
				// Message 0 reaches NetCloseHandlerCallback through a new Handler bound to the
				// current thread's looper.
				new Handler(callBack).sendEmptyMessage(0);
				return;
			} else {
				TaskGPSMonitor.getInstance(1, ComActivity.this).failed(
						getResources().getString(
								R.string.comActivity_Failure_to_submit));
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			NetCloseHandlerCallback callBack = new NetCloseHandlerCallback(
					activity);
			new Handler(callBack).sendEmptyMessage(0);
		}
	}

	protected void onPause() {
		super.onPause();
		// Paired with onResume so Umeng analytics can measure each visible session.
		MobclickAgent.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
}
