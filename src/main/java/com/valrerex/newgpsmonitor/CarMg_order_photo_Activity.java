/*
 * Lets the user ask the current vehicle to take a photo and shows the newest photo the server
 * returns. Tapping the button sends an "MDPZ" command with the camera chosen in the spinner, then
 * blocks the button for 15 seconds. While the screen is resumed, a runnable asks for command
 * messages every 3 seconds. Each reply entry with status "100" sets photourl, records it in
 * GPSMonitorApp.allDuitangInfo and loads it into the image view; tapping the image opens a
 * full-size viewer. A "-1" reply or an HTTP failure is handed to NetCloseHandlerCallback.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.models.DuitangInfo;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.utiles.BitmapHelp;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarMg_order_photo_Activity extends Activity {
	@ViewInject(R.id.order_photo_carinfo_text)
	private TextView order_photo_carinfo_text;// 照片描述
	@ViewInject(R.id.spinner_type)
	private Spinner spinner_type;// 拍摄摄像头
	@ViewInject(R.id.imageView)
	private ImageView imageView;// 显示照片
	@ViewInject(R.id.button)
	private Button btn_photo;// 拍照按钮

	private BitmapUtils bitmapUtils;
	/**
	 * Used only to restore the photo button after its 15 second lock.
	 */
	private Handler phoHandler = new Handler();

	AlertDialog alert = null;

	private Activity _this = this;

	/**
	 * Stays null until a reply entry with status "100" arrives, so imageViewOnClick does nothing
	 * before the first photo.
	 */
	private String photourl = null;// 当前显示的照片地址

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmg_order_photo);

		ViewUtils.inject(this);// 注解方式加载控件

		bitmapUtils = BitmapHelp.getBitmapUtils(getApplicationContext());

		// Built once and shared by both callbacks, which overwrite its title and message whenever
		// parsing throws.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(
				R.string.carMg_order_photo_Activity_message));
		alert = builder.create();

		// 摄像头选择
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.cam_type_items_video,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_type.setAdapter(adapter);

		String pictype = getIntent().getStringExtra("pictype");
		// Only the extra "0" selects the first camera entry; any other value, or a missing extra,
		// selects the second.
		if (pictype != null && pictype.equals("0")) {
			spinner_type.setSelection(0, true);
		} else {// 外
			spinner_type.setSelection(1, true);
		}

		// ------------------友盟推送-----------------------
		PushAgent.getInstance(this).onAppStart();
	}

	// 拍照
	@OnClick(R.id.button)
	public void buttonOnClick(View v) {
		// For an ArrayAdapter the item id equals the position, so it indexes the parallel ids
		// array; position 1 picks the second id, and both arrays must be the same length.
		String type = getResources().getStringArray(
				R.array.cam_type_items_video_ids)[(int) spinner_type
				.getSelectedItemId()];
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID,
				"2", "MDPZ", type, new sendCommandCallBack());

		// The button is locked for a fixed 15000 ms, whatever the command reply is, so the delayed
		// runnable re-enables it even when the request fails.
		btn_photo.setClickable(false);
		btn_photo.setText(R.string.Shooting);
		phoHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				btn_photo.setClickable(true);
				btn_photo.setText(R.string.activity_carmg_order_photo_xml_Photo);
			}
		}, 15000);
	}

	// 点击照片查看大图
	@OnClick(R.id.imageView)
	public void imageViewOnClick(View v) {
		if (photourl != null) {
			Intent intent = new Intent(_this, Network_ImageIndicator_Activity.class);
			intent.putExtra("temp_url", photourl);
			startActivity(intent);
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
	protected void onResume() {
		super.onResume();
		// Polling starts 3 s after each resume; onPause removes the runnable, so at most one
		// polling chain runs.
		handler.postDelayed(runnable, 3000);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取命令接口返回值
	 */
	private class getCommandMsgCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			try {
				if (!result.equals("-1")) {
					// Drops the first and last characters (the surrounding quotes) and removes
					// backslashes, so an escaped string like "{\"res\":true}" becomes the object
					// text {"res":true}.
					String json = result.substring(1, result.length() - 1)
							.replace("\\", "");
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.getBoolean("res")) {
						JSONArray jsonArray = jsonObj.getJSONObject("result")
								.getJSONArray("mediaCommands");
						// Every entry overwrites the description text and every status "100" entry
						// replaces photourl, so the last entry in the array wins.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject respJson = jsonArray.getJSONObject(i);
							order_photo_carinfo_text.setText(respJson.getString("des"));
							if ("100".equals(respJson.getString("status"))) {// 返回状态
								photourl = GPSAppService.BASE_URL
										+ respJson.getString("url").replace("../", "");
								GPSMonitorApp.allDuitangInfo.put(photourl, new DuitangInfo(photourl));
								bitmapUtils.display(imageView, photourl,
										new DefaultBitmapLoadCallBack<ImageView>());
							}
						}
					}
				} else {
					Handler handler = new Handler(new NetCloseHandlerCallback(_this));
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Any parse error or missing key lands here and shows the shared dialog with the
				// exception message.
				alert.setTitle(getResources().getString(
						R.string.carMg_order_photo_Activity_Error));
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}

		@Override
		public void onFailure(HttpException exception, String message) {
			Handler handler = new Handler(new NetCloseHandlerCallback(_this));
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 发送远程拍照命令接口回值
	 */
	private class sendCommandCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			try {
				// Uses the same one-character strip as the poll reply; res is compared as the text
				// "true", not read as a boolean.
				if (result != null && !result.equals("-1")) {
					String json = result.substring(1, result.length() - 1)
							.replace("\\", "");
					JSONObject jsonObj = new JSONObject(json);
					if ("true".equals(jsonObj.getString("res"))) {
						Toast.makeText(_this, getResources().getString(
								R.string.carMg_order_photo_Activity_shooting_successfully),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(_this, getResources().getString(
								R.string.carMg_order_photo_Activity_shooting_fails)
								+ jsonObj.getString("desc") + "!", Toast.LENGTH_SHORT).show();
					}
				} else if (result.equals("-1")) {
					Handler handler = new Handler(new NetCloseHandlerCallback(_this));
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				alert.setTitle(getResources().getString(
						R.string.carMg_order_photo_Activity_Error));
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}

		@Override
		public void onFailure(HttpException exception, String message) {
			Handler handler = new Handler(new NetCloseHandlerCallback(_this));
			handler.sendEmptyMessage(0);
		}
	}

	Handler handler = new Handler();
	/**
	 * Re-posts itself every 3000 ms after each request, so the chain only stops when onPause
	 * removes it.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			GPSAppService.getInstance().getCommandMsg(new getCommandMsgCallBack());
			handler.postDelayed(this, 3000);
		}
	};

}
