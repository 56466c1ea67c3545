/*
 * Shows a four-page image guide and then, from the last page, either opens the login screen or
 * logs in automatically with saved credentials. onCreate builds the pages, hides the enter button
 * and reads the user name, password and login type from the user_files preferences. onPosition
 * reveals the button on the final page, and onClick routes by login type. LoginCallBack opens
 * MainActivity only when the server answers "1" and falls back to LoginActivity otherwise. The
 * timer handler repeats the same routing for message 0.
 */
package com.valrerex.newgpsmonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.allthelucky.common.view.ImageIndicatorView;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

public class WocomeActivity extends Activity  implements View.OnClickListener,ImageIndicatorView.OnItemChangeListener{
	private long startTime;
	private Timer timer;
	/**
	 * While true, the timer task waits for the 2000 ms threshold; false makes it fire on its next
	 * run.
	 */
	private Boolean _touched = true;
	private String user_name,user_pwd;
	private SharedPreferences spreferences;
	 /**
	  * Read from preferences: 0 or 2 leads to the login screen, 1 triggers automatic login, and
	  * any other value navigates nowhere.
	  */
	 int login_type ;
	private Button 				goButton;
	private ImageIndicatorView imageIndicatorView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wocome);
		imageIndicatorView = (ImageIndicatorView) findViewById(R.id.guide_indicate_view);
		goButton = (Button) findViewById(R.id.button1);
		goButton.setVisibility(View.GONE);
		imageIndicatorView.setOnItemChangeListener(this);
		goButton.setOnClickListener(this);
		
		initView();
		spreferences = WocomeActivity.this.getSharedPreferences("user_files",Context.MODE_PRIVATE);

		user_name = spreferences.getString("user_name", "");
		user_pwd = spreferences.getString("user_pwd", "");
		login_type=spreferences.getInt("login_type", 0);
		
		PushAgent.getInstance(this).onAppStart();
	}
	@Override
	public void onPosition(int position, int totalCount) {
			// 只在最后一页显示进入按钮
			if (position == totalCount - 1) {
					// With four pages totalCount is 4, so the button appears only at position 3
					// and hides again when the user swipes back.
					goButton.setVisibility(View.VISIBLE);
				} else {
					goButton.setVisibility(View.GONE);
				}
	}
	@Override
	public void onClick(View view) {
			if (login_type == 0 || login_type == 2) { // 其他登陆方式或者未登陆
				// This route finishes the guide at once, while automatic login keeps it open until
				// LoginCallBack decides where to go.
				finish();
				Intent intent = new Intent(WocomeActivity.this, LoginActivity.class);
				WocomeActivity.this.startActivity(intent);
			}
			else if (login_type == 1) { // 本地登陆
				GPSAppService.getInstance().login(user_name, user_pwd,new  LoginCallBack());
			}
			overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	private final TimerTask task = new TimerTask() {
		public void run() {
			// Fires once the scheduled time is at least 2000 ms past startTime, or at once if
			// _touched is false, then cancels both the timer and itself so the message goes out
			// only once.
			if (task.scheduledExecutionTime() - startTime >= 2000
					|| !_touched) {
				Message message = new Message();
				message.what = 0;
				timerHandler.sendMessage(message);
				timer.cancel();
				this.cancel();
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (login_type == 0 || login_type == 2) { // 其他登陆方式或者未登陆
					finish();
					Intent intent = new Intent(WocomeActivity.this, LoginActivity.class);
					WocomeActivity.this.startActivity(intent);
				}
				else if (login_type == 1) { // 本地登陆
					GPSAppService.getInstance().login(user_name, user_pwd,new  LoginCallBack());
				} 
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 登录结果回调，成功进入主界面，否则进入登录界面
	 */
	private class LoginCallBack extends RequestCallBack<String> {

		@Override
		public void onStart() {
			
		}
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// The body must be exactly the quoted string "1"; any other answer, null included,
			// goes to the login screen.
			if (result != null && "\"1\"".equals(result)) {
				finish();
				Intent intent = new Intent(WocomeActivity.this,
						MainActivity.class);
				WocomeActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.fade,
						R.anim.hold);
			} else {
				finish();
				Intent intent = new Intent(WocomeActivity.this,
						LoginActivity.class);
				WocomeActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.fade,
						R.anim.hold);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure also falls back to the manual login screen.
			finish();
			Intent intent = new Intent(WocomeActivity.this,
					LoginActivity.class);
			WocomeActivity.this.startActivity(intent);
			overridePendingTransition(R.anim.fade,
					R.anim.hold);
		}
	}
	private void initView(){
		
		Integer[] resArray = { R.drawable.s1, R.drawable.s2,
				R.drawable.s3, R.drawable.s4};
		imageIndicatorView.setupLayoutByDrawable(resArray);
		imageIndicatorView.setIndicateStyle(1);
		imageIndicatorView.show();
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
