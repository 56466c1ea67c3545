/*
 * Keeps one progress helper per activity in a static WeakHashMap; getInstance ignores type and
 * returns the same object for the same activity. start dismisses any dialog already shown before
 * opening a new one, and success(String) behaves exactly like failed.
 */
package com.valrerex.newgpsmonitor.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 请求进度：每个界面一个，start 显示进度框，success/failed 关闭并提示
 */
public class TaskGPSMonitor {
	private static WeakHashMap<Activity, TaskGPSMonitor> tasks = new WeakHashMap<Activity, TaskGPSMonitor>();
	// 只弱引用界面和进度框：值若强引用其键，界面结束后也不会被回收
	private WeakReference<Activity> _this;
	private WeakReference<ProgressDialog> dialog;

	private TaskGPSMonitor(Activity activity) {
		_this = new WeakReference<Activity>(activity);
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
		// Indeterminate and cancellable, so the user can dismiss it with back.
		dialog = new WeakReference<ProgressDialog>(ProgressDialog.show(_this.get(), null, msg, true, true));
	}

	public void success() {
		ProgressDialog shown = dialog == null ? null : dialog.get();
		if (shown != null && shown.isShowing()) {
			shown.dismiss();
		}
		// Clearing the reference makes repeated calls harmless no-ops.
		dialog = null;
	}

	public void success(String msg) {
		failed(msg);
	}

	public void failed(String msg) {
		success();
		Toast.makeText(_this.get(), msg, Toast.LENGTH_SHORT).show();
	}

}
