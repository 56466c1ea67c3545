/*
 * Shows the installed version, asks the server for the latest one and offers a download link when
 * the server's version code is higher. onCreate reads the local code and name and fills both text
 * views, then calls checkToUpdate. Its callback hands the response to getServerVersion, which
 * stores the parsed code and name in fields that the callback and showUpdateDialog read
 * afterwards. Only the integer codes are compared; the names are just displayed.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.utiles.CurrentVersion;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 软件更新界面
 */
public class SysUpdataActivity extends Activity {
	private static final String TAG = "SysUpdataActivity";
	private TextView textview;
	/**
	 * Set by getServerVersion: -1 when the first entry cannot be parsed, unchanged when the server
	 * returns an empty array.
	 */
	private int newVerCode;
	
	private String newVerName;
	/**
	 * Compared against newVerCode in the update callback, so it has to be read before
	 * checkToUpdate runs.
	 */
	int currentCode;
	String currentName;
	@ViewInject(R.id.tvback)View tvback;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sysupdata);
		ViewUtils.inject(this);
		// 获取版本号
		try {
			currentCode = CurrentVersion.getVerCode(this);
			currentName = CurrentVersion.getVerName(this);
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		textview=(TextView) findViewById(R.id.syshelp_text);
		TextView textview0=(TextView) findViewById(R.id.syshelp_text0);
		// The leading newline pushes the current-version line down; the other view shows a
		// fetching message until the server answer replaces it.
		String currentText="\n"+getResources().getString(R.string.sysUpdataActivity_Current_version)+"V"+currentName;
		String getVersionText=getResources().getString(R.string.sysUpdataActivity_Get_the_version);
		textview0.setText(currentText);
		textview.setText(getVersionText);
		try {
			checkToUpdate();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		PushAgent.getInstance(this).onAppStart();
	}
	/**
	 * 解析服务器返回的版本信息
	 * 
	 * @return true：解析成功，false：解析失败
	 */
	private boolean getServerVersion(String newVerJSON) {
		boolean isSuccess = false;
		try {
			// Expects an array whose first object holds verCode as a string, e.g.
			// [{"verCode":"12","verName":"1.2"}] gives newVerCode 12 and newVerName "1.2"; later
			// entries are ignored.
			JSONArray jsonArray = new JSONArray(newVerJSON);
			if (jsonArray.length() > 0) {
				JSONObject obj = jsonArray.getJSONObject(0);
				try {
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					newVerName = obj.getString("verName");
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					// A missing key or a non-numeric verCode resets both fields and reports
					// failure, so the callback leaves the status text as it was.
					newVerCode = -1;
					newVerName = "";
					return isSuccess;
				}
			}
			// An empty array still counts as success, with the version fields keeping their
			// previous values.
			isSuccess = true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return isSuccess;
	}
	/**
	 * 检查软件版本是否需要更新
	 * 
	 * @throws NameNotFoundException
	 */
	private void checkToUpdate() throws NameNotFoundException {
		GPSAppService.getInstance().getVersion(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (getServerVersion(responseInfo.result)) {
						// Strictly greater: with currentCode 10, a server code of 12 opens the
						// dialog, while 10 shows the already-latest message.
						if (newVerCode > currentCode) {
							String getNEWVersionText=getResources().getString(R.string.sysUpdataActivity_Latest_version)+"V"+newVerName;
							textview.setText(getNEWVersionText);
							showUpdateDialog();
						} else {
							textview.setText(getResources().getString(R.string.sysUpdataActivity_Already_have));
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				textview.setText(getResources().getString(R.string.sysUpdataActivity_failure_detect));
			}
		});
	}

	/**
	 * 显示是否升级的对话框
	 * 
	 * @throws NameNotFoundException
	 */
	private void showUpdateDialog() throws NameNotFoundException {
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.sysUpdataActivity_Current_version)+"V");
		sb.append(CurrentVersion.getVerName(this));
		sb.append("\n");
		sb.append(getResources().getString(R.string.sysUpdataActivity_Latest_version)+"V");
		sb.append(newVerName);
		sb.append("\n");
		sb.append(getResources().getString(R.string.sysUpdataActivity_Whether_the_update));
		// Not cancelable, so the back key cannot dismiss it and the user has to pick one of the
		// buttons.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.sysUpdataActivity_Software_Updates)).setMessage(sb.toString())
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.sysUpdataActivity_Update),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The download URL with the app name appended is opened by
								// whichever app handles ACTION_VIEW for it.
								Uri uri = Uri.parse(GPSAppService.getdownUrl()+GPSAppService.appName);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}
						})
				.setNegativeButton(getResources().getString(R.string.sysUpdataActivity_Temporarily_not_updated),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}
						)
				.create();
		dialog.show();
	}


	@OnClick(R.id.tvback)
	public void tvbackOnClick(View v) {
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so that the back button and every other finish call leave with
		// the push-down animation.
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

}
