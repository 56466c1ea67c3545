/*
 * Changes the account password from an old value and a new value typed by the user. The submit
 * click starts a `TaskGPSMonitor` progress indicator, fetched with argument 1, and checks both
 * fields are filled. It then calls `changePwd`, and `changePwdCallBack` ends the progress with a
 * message chosen from the reply's "success" field.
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

import org.json.JSONObject;

public class ChgPwdActivity extends Activity {

	@ViewInject(R.id.chgpwd_et_oldpwd)
	private EditText chgpwd_et_oldpwd;
	@ViewInject(R.id.chgpwd_et_newpwd)
	private EditText chgpwd_et_newpwd;
	@ViewInject(R.id.chgpwd_bt_tj)
	private Button chgpwd_bt_tj;

	private Activity _this;
	@ViewInject(R.id.tvback)
	View tvback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chgpwd);
		ViewUtils.inject(this);

		_this = this;

		PushAgent.getInstance(this).onAppStart();
		
		
	}

	@OnClick(R.id.chgpwd_bt_tj)
	public void chgpwd_bt_tjOnClick(View view) {
		TaskGPSMonitor.getInstance(1, ChgPwdActivity.this).start(
				getResources().getString(
						R.string.chgPwdActivity_Submit));

		// The old password text is passed on exactly as typed; nothing in this method transforms
		// it.
		String pwdHashed = chgpwd_et_oldpwd.getText().toString();
		String code = chgpwd_et_newpwd.getText().toString();

		// If either field is empty, no request is sent and the progress ends with the "complete
		// the entry" message.
		if (pwdHashed == null || pwdHashed.equals("") || code == null
				|| code.equals("")) {
			TaskGPSMonitor
					.getInstance(1, ChgPwdActivity.this)
					.failed(getResources()
							.getString(
									R.string.chgPwdActivity_complete_the_entry));
		} else {
			GPSAppService.getInstance().changePwd(pwdHashed, code,
					new changePwdCallBack());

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
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟离开界面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟进入界面
		MobclickAgent.onResume(this);
	}

	private class changePwdCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			String result = responseInfo.result;
			try {
				
					// The outer quotes and backslashes are stripped with no "-1" check, so a short
					// or non-JSON reply throws and lands in the catch below.
					result = result.substring(1, result.length() - 1).replace(
							"\\", "");
					JSONObject jsonObj = new JSONObject(result);
					// Comparing `toString()` means both a JSON boolean true and the string "true"
					// count as success. A value other than true or false shows the abnormal
					// message.
					if ("true".equals(jsonObj.get("success").toString())) {
						TaskGPSMonitor.getInstance(1, ChgPwdActivity.this)
								.failed(getResources().getString(R.string.chgPwdActivity_Success));
					} else if ("false".equals(jsonObj.get("success").toString())) {
						TaskGPSMonitor.getInstance(1, ChgPwdActivity.this)
								.failed(getResources().getString(R.string.chgPwdActivity_Failure));
					} else {
						TaskGPSMonitor
						.getInstance(1, ChgPwdActivity.this)
						.failed(getResources().getString(R.string.chgPwdActivity_Abnormal));
					}
				
			} catch (Exception e) {
				TaskGPSMonitor
				.getInstance(1, ChgPwdActivity.this)
				.failed(getResources().getString(R.string.chgPwdActivity_Abnormal));
			}

		}

		@Override
		public void onFailure(HttpException exception, String message) {
			// Network failure only passes control to `NetCloseHandlerCallback`; the progress
			// indicator is not ended here.
			Handler handler = new Handler(new NetCloseHandlerCallback(_this));
			handler.sendEmptyMessage(0);
		}

	}

	

}
