/*
 * Collects a title and a content text from two input fields and submits them as a fault report
 * through GPSAppService. Progress is shown through the TaskGPSMonitor instance fetched with id 1.
 * A submit click starts that task, checks both fields, then sends the request. The inner callback
 * turns the server reply into success, failure, or a message to NetCloseHandlerCallback.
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

public class FauActivity extends Activity{
	
	 @ViewInject(R.id.fau_et_bt)
	 private EditText fau_et_bt;
	 
	 @ViewInject(R.id.fau_et_nr)
	 private EditText fau_et_nr;
	 
	 @ViewInject(R.id.fau_bt_tj)
	 private Button fau_bt_tj;
	 
	 @ViewInject(R.id.tvback)
	 View tvback;
	 
	 private Activity _this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_faultrep);
		// Fills the @ViewInject fields and binds the @OnClick handlers from the layout just set,
		// so it has to run after setContentView and before any field is read.
		ViewUtils.inject(this);
		_this=this;
		PushAgent.getInstance(this).onAppStart();
	}
	
	@OnClick(R.id.fau_bt_tj)
	public void fau_bt_tjOnClick(View view){
		
		// The task is started before validation, so an empty field ends it through failed()
		// instead of leaving it open.
		TaskGPSMonitor.getInstance(1, this).start(getResources().getString(R.string.chgPwdActivity_Submit));
		String bt=fau_et_bt.getText().toString();
		String nr=fau_et_nr.getText().toString();
		// Both fields must be non-empty; a field holding only spaces still passes.
		if(bt==null||bt.equals("")||nr==null||nr.equals("")){
			TaskGPSMonitor.getInstance(1, this).failed(getResources().getString(R.string.chgPwdActivity_complete_the_entry));
			return;
		}
		
		GPSAppService.getInstance().tjFaultrep(bt, nr,new tjFaultrepCallBack());
		
	}
	
	/**
	 * 关闭页面
	 * @param view
	 */
	@OnClick(R.id.tvback)
	public void tvbackOnClick(View view){
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so the exit animation replaces the default: the previous
		// screen stays put while this one slides down.
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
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
	 
	 private class tjFaultrepCallBack extends  RequestCallBack<String>{
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// The reply is compared with its quote marks included, so a body of "1" in quotes
			// counts as success, while a bare 1 falls through to the final failure branch.
			if("\"0\"".equals(result)){
				TaskGPSMonitor.getInstance(1, FauActivity.this).failed(getResources().getString(R.string.comActivity_Failure_to_submit));
			}else if("\"1\"".equals(result)){
				TaskGPSMonitor.getInstance(1, FauActivity.this).success(getResources().getString(R.string.comActivity_Submitted_successfully));
			}else if ("-1".equals(result)) {
				// A bare "-1" reply sends message 0 to a NetCloseHandlerCallback bound to this
				// activity.
				new Handler(new NetCloseHandlerCallback(_this)).sendEmptyMessage(0);
			}else{
				TaskGPSMonitor.getInstance(1, FauActivity.this).failed(getResources().getString(R.string.comActivity_Failure_to_submit));
			}
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
			// A transport failure both fails the task with a network message and triggers the same
			// close handler as a "-1" reply.
			TaskGPSMonitor.getInstance(1, FauActivity.this).failed(getResources().getString(R.string.carMg_order_photo_Activity_Network_Anomaly));
			new Handler(new NetCloseHandlerCallback(_this)).sendEmptyMessage(0);
		} 
	}
	 
}
