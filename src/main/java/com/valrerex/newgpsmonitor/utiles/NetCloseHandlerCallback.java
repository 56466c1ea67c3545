/*
 * A handler callback that, on message 0, shows a non-cancelable dialog saying the connection is
 * lost and offering to log in again with the name and password stored in the "user_files"
 * preferences. The global flag GPSMonitorApp.netCloseDialogIsShow keeps extra dialogs from
 * opening: it is set before the dialog is built. It is cleared on Cancel, after any login reply,
 * or when the dialog cannot be shown. Failures post message 0 again to a new Handler built on this
 * callback. The dialog then comes back at once after a failed login request, or after 1000 ms when
 * the activity is finishing or showing it throws.
 */
package com.valrerex.newgpsmonitor.utiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrerex.newgpsmonitor.GPSMonitorApp;
import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class NetCloseHandlerCallback implements Handler.Callback {

	/**
	 * Static, so each constructor call overwrites it, and every instance builds its dialog with
	 * the most recently passed context.
	 */
	private static Context context;
	private AlertDialog alert;
	private NetCloseHandlerCallback(){
	}
	public NetCloseHandlerCallback(Context context){
		NetCloseHandlerCallback.context= context;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 0 does anything; all other what values fall through. Returning false lets
		// the Handler's own handleMessage run as well.
		switch (msg.what) {
		case 0:
			Log.e("网络断开对话况", GPSMonitorApp.netCloseDialogIsShow+"");
			// While the flag is true, later message 0s are dropped, so repeated disconnect signals
			// produce a single dialog.
			if (!GPSMonitorApp.netCloseDialogIsShow) {
				synchronized (GPSMonitorApp.netCloseDialogIsShow) {
					GPSMonitorApp.netCloseDialogIsShow = true;
				}
				Log.e("context", context+"");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(false);
				builder.setTitle(context.getResources().getString(R.string.mainActivity_Prompt)).setMessage(context.getResources().getString(R.string.Connection)).setPositiveButton(context.getResources().getString(R.string.mainActivity_Determine), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (id == DialogInterface.BUTTON_POSITIVE) {
							SharedPreferences spreferences = context.getSharedPreferences("user_files", Context.MODE_PRIVATE);
							String user_name = spreferences.getString("user_name", "");
							String user_pwd = spreferences.getString("user_pwd", "");
							GPSAppService.getInstance().login(user_name, user_pwd, new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									String result = responseInfo.result;
									// The success reply is the quoted string, with the quote
									// characters included; on success the session cookie is saved.
									// A reply of "-1" queues the dialog again, and any other reply
									// just clears the flag.
									if (result != null && "\"1\"".equals(result)) {
										GPSAppService.getInstance().saveCookie();
									} else if ("-1".equals(result)) {
										Handler handler=new Handler(new NetCloseHandlerCallback(context));
										handler.sendEmptyMessage(0);
									}
									synchronized (GPSMonitorApp.netCloseDialogIsShow) {
										GPSMonitorApp.netCloseDialogIsShow = false;
									}
								}
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									synchronized (GPSMonitorApp.netCloseDialogIsShow) {
										GPSMonitorApp.netCloseDialogIsShow = false;
									}
									Handler handler = new Handler(new NetCloseHandlerCallback(context));
									handler.sendEmptyMessage(0);
								}
							});

						}
						// Runs for both the positive click and any other id; the login request has
						// already been started and finishes in the background.
						alert.dismiss();
					}
				}).setNegativeButton(context.getResources().getString(R.string.mainActivity_Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							synchronized (GPSMonitorApp.netCloseDialogIsShow) {
								GPSMonitorApp.netCloseDialogIsShow = false;
							}
						}
						alert.dismiss();
					}
				});
				alert = builder.create();
				try {
					// context must be an Activity; any other Context throws ClassCastException
					// here, which lands in the catch below and retries after one second.
					if (((Activity) context).isFinishing()) {
						alert.dismiss();
						synchronized (GPSMonitorApp.netCloseDialogIsShow) {
							GPSMonitorApp.netCloseDialogIsShow = false;
						}
						// A finishing activity cannot show the dialog, so the flag is cleared and
						// message 0 is posted again 1000 ms later.
						new Handler(new NetCloseHandlerCallback(context)).sendEmptyMessageDelayed(0, 1000);
					} else {
						alert.show();
					}

				} catch (Exception e) {
					synchronized (GPSMonitorApp.netCloseDialogIsShow) {
						GPSMonitorApp.netCloseDialogIsShow = false;
					}
					Handler handler=new Handler(new NetCloseHandlerCallback(context));
					handler.sendEmptyMessageDelayed(0, 1000);
				}

			}
			break;
		default:
			break;
		}
		return false;
	}

}
