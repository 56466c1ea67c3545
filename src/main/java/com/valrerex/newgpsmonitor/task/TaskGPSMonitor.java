package com.valrerex.newgpsmonitor.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import java.util.WeakHashMap;

/**
 * 请求进度：每个界面一个，start 显示进度框，success/failed 关闭并提示
 */
public class TaskGPSMonitor {
	private static WeakHashMap<Activity, TaskGPSMonitor> tasks = new WeakHashMap<Activity, TaskGPSMonitor>();
	private Activity _this;
	private ProgressDialog dialog;

	private TaskGPSMonitor(Activity activity) {
		_this = activity;
	}

	public static synchronized TaskGPSMonitor getInstance(int type, Activity activity) {
		TaskGPSMonitor task = tasks.get(activity);
		if (task == null) {
			task = new TaskGPSMonitor(activity);
			tasks.put(activity, task);
		}
		return task;
	}

	public void start(String msg) {
		success();
		dialog = ProgressDialog.show(_this, null, msg, true, true);
	}

	public void success() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	public void success(String msg) {
		failed(msg);
	}

	public void failed(String msg) {
		success();
		Toast.makeText(_this, msg, Toast.LENGTH_SHORT).show();
	}

}
