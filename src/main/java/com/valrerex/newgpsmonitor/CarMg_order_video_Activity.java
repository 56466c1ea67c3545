/*
 * Lets the user send a remote video-capture command for the current vehicle and then play the clip
 * the server produces. While the screen is in the foreground, a self-rescheduling runnable polls
 * the server every 3 seconds. A media command with status "100" streams its URL at once and starts
 * a background download, and downloadHandler later switches playback to the downloaded file.
 * `videopath` and `downLoadHandlerMap` are shared by the poll callback, the download handler,
 * `deleteMp4` and `finish`.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.valrerex.newgpsmonitor.models.CarModel;
import com.valrerex.newgpsmonitor.models.PointModel;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.valrerex.newgpsmonitor.utiles.VideoDownload;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarMg_order_video_Activity extends Activity {
	@ViewInject(R.id.btn_share)
	private View btn_share;// 分享按钮

	private CarModel carModel;// 车辆基本信息类
	private PointModel pointModel;// 车辆定位信息类

	private TextView order_video_carinfo_text;// 车辆标题信息
	private TextView order_video_title_text;// 命令的提示语

	private Spinner spinner_type;// 拍摄类型
	private VideoView video;// 播放视频控件
	private MediaController mediaco;// 视频播放控制
	/**
	 * Only used to re-enable the capture button 15 seconds after a command is sent.
	 */
	private Handler vioHandler = new Handler();

	AlertDialog alert = null;

	private Activity _this = this;

	/**
	 * Holds either a remote URL (set by the poll callback) or a local file path (set by
	 * downloadHandler). `deleteMp4` tells them apart by whether the string contains "http".
	 */
	private String videopath = "";

	/** 取消视频下载的回调集合 */
	private Map<String, Handler> downLoadHandlerMap = new HashMap<String, Handler>();

	/** 视频下载回调 */
	Handler downloadHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Only `VideoDownload.Succeed` is handled: playback switches from the stream to
			// `msg.obj`, which is also saved in `videopath` so that the completion listener and
			// `deleteMp4` use the local copy. Other codes are ignored.
			switch (msg.what) {
			case VideoDownload.Succeed:
				video.stopPlayback();
				Log.i("视频下载地址", "" + msg.obj);
				video.setVideoPath("" + msg.obj);
				videopath = ("" + msg.obj);
				video.setMediaController(mediaco);
				mediaco.setMediaPlayer(video);
				video.requestFocus();

				break;
			default:
				break;
			}
			return false;
		}
	});

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmg_order_video);

		ViewUtils.inject(this);// 注解方式加载控件

		carModel = GPSMonitorApp.carModel;// 给车辆基本类赋值
		pointModel = GPSMonitorApp.pointModel;

		order_video_carinfo_text = (TextView) findViewById(R.id.order_video_carinfo_text);// 文字描述
		order_video_carinfo_text
				.setMovementMethod(ScrollingMovementMethod.getInstance()); // 设置字体滚动

		video = (VideoView) this.findViewById(R.id.videoView);

		mediaco = new MediaController(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(
				R.string.carMg_order_photo_Activity_message));

		alert = builder.create();

		// 拍摄视频
		final Button btn_video = (Button) findViewById(R.id.button);
		btn_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With an ArrayAdapter the selected item id equals its position, so the label
				// array and the `cam_type_items_video_ids` array must stay the same length and
				// order.
				String type = getResources().getStringArray(
						R.array.cam_type_items_video_ids)[(int) spinner_type
						.getSelectedItemId()];
				System.out.println("type:" + type);
				GPSAppService.getInstance().sendCommand(
						GPSMonitorApp.carModel.CarID, "2", "MDSP", type,
						new sendCommandCallBack());

				// Blocks repeat sends for 15000 ms. The posted runnable restores the clickable
				// state and the original label.
				btn_video.setClickable(false);
				btn_video.setText(R.string.Shooting);
				vioHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						btn_video.setClickable(true);
						btn_video
								.setText(R.string.activity_carmg_order_photo_xml_Video);

						vioHandler.removeCallbacks(this);
					}
				}, 15000);
			}

		});

		// 摄像头选择
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.cam_type_items_video,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_type.setAdapter(adapter);

		// An intent extra of "0" selects index 0; any other value, or a missing extra, selects
		// index 1.
		String videotype = getIntent().getStringExtra("videotype");
		if (videotype != null && videotype.equals("0")) {
			spinner_type.setSelection(0, true);
		} else {// 外
			spinner_type.setSelection(1, true);
		}

		spinner_type.refreshDrawableState();
		spinner_type.setVisibility(View.VISIBLE);
		spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The share button is hidden only when the default locale language is English.
		String en = Locale.getDefault().getLanguage();
		if ("en".equals(en)) {
			btn_share.setVisibility(View.GONE);
		} else {
			btn_share.setVisibility(View.VISIBLE);
		}

		/** MediaPlayer事件 */
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);// 一直播放

			}
		});

		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 完成时执行

					@Override
					public void onCompletion(MediaPlayer mp) {// 这里就是不断循环播放这个视频

						// Reloads from `videopath`, so after a finished download the local file is
						// replayed rather than the stream.
						video.setVideoPath(videopath);
						video.start();
					}
				});

		// ------------------友盟推送-----------------------
		PushAgent.getInstance(this).onAppStart();

	}

	/**
	 * Each reply is handled by `getCommandMsgCallBack`, which may replace the playing video.
	 */
	public void getRecMssage() {
		GPSAppService.getInstance().getCommandMsg(new getCommandMsgCallBack());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first poll comes 3 s after resuming, and the runnable then reposts itself every 3 s.
		// `onPause` removes it, so polling only runs while the activity is in the foreground.
		handler.postDelayed(runnable, 3000);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick(R.id.tvback)
	public void tvbackOnClick(View view) {
		finish();
	}

	/** 结束的时候删除mp4视频文件 */
	@Override
	public void finish() {
		// Runs before the downloads are cancelled, while `videopath` may still point at the local
		// file to remove.
		deleteMp4();

		/** 销毁所有视频下载线程 */
		if (downLoadHandlerMap != null) {
			Set<String> set = downLoadHandlerMap.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
				String url = it.next();
				System.out.println("地址：" + url);
				// Message 0 is what each download's handler receives as the cancel signal, and
				// every entry is signalled before the map is cleared.
				downLoadHandlerMap.get(url).sendEmptyMessage(0);
			}
			downLoadHandlerMap.clear();
		}
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}

	/***
	 * 删除指定的mp4视频
	 **/
	public void deleteMp4() {
		// Only a path without "http" is treated as a local file, and playback is stopped before
		// the file is deleted.
		if (!videopath.contains("http")) {
			File file = new File(videopath);
			if (file.exists()) {
				video.stopPlayback();

				boolean v = file.delete();
				Log.e("提示", "删除视频：" + videopath + "  " + v);
				/** 销毁下载的视频请求线程 */
				if (downLoadHandlerMap != null) {
					Set<String> set = downLoadHandlerMap.keySet();
					Iterator<String> it = set.iterator();
					String path = null;
					// The cache directory prefix is stripped to leave the file name. Any URL key
					// containing it is dropped, e.g. local "/cache/a.mp4" becomes "a.mp4", which
					// matches key ".../video/a.mp4".
					if (getExternalCacheDir() != null) {
						path = getExternalCacheDir().getPath() + "/";
					} else {
						path = getCacheDir().getPath() + "/";
					}
					while (it.hasNext()) {
						String url = it.next();
						if (url.contains(videopath.replace(path, ""))) {
							it.remove();
							System.out.println("删除的连接为：" + url);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取命令接口返回值
	 */
	private class getCommandMsgCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			String result = responseInfo.result;
			try {
				// A reply of "-1" goes to `NetCloseHandlerCallback`. Otherwise the outer quote
				// characters are cut off and backslashes are removed, turning the quoted, escaped
				// string into parseable JSON.
				if (!result.equals("-1")) {
					String json = result.substring(1, result.length() - 1)
							.replace("\\", "");
					JSONObject jsonObj = new JSONObject(json);
					boolean b = jsonObj.getBoolean("res");

					if (b) {

						JSONObject resJsonObj = jsonObj
								.getJSONObject("result");
						JSONArray jsonArray = resJsonObj
								.getJSONArray("mediaCommands");

						// The description text is overwritten for each entry, so the last
						// command's "des" is what stays visible.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject respJson = jsonArray.getJSONObject(i);

							order_video_carinfo_text.setText(respJson
									.getString("des"));

							if ("100".equals(respJson.getString("status"))) {// 返回状态

								String uurl = respJson.getString("url");

								// Strips "../" from the relative path and prefixes `BASE_URL`,
								// e.g. "../v/a.mp4" becomes `BASE_URL` + "v/a.mp4".
								uurl = GPSAppService.BASE_URL
										+ uurl.replace("../", "");

								//删除旧mp4视频文件
								deleteMp4();

								videopath = uurl;
								video.stopPlayback();
								video.setVideoPath(uurl);
								video.setMediaController(mediaco);
								mediaco.setMediaPlayer(video);
								video.requestFocus();

								/** 下载并播放视频 */
								VideoDownload vDownload = new VideoDownload(
										uurl, downloadHandler, _this);
								// The download runs on its own thread and reports back through
								// downloadHandler. Its cancel handler is stored under the URL so
								// `finish` can stop it.
								new Thread(vDownload).start();
								downLoadHandlerMap.put(videopath,
										vDownload.getHandler());
							}
						}
					}
				} else if (result.equals("-1")) {

					Handler handler = new Handler(new NetCloseHandlerCallback(
							_this));
					handler.sendEmptyMessage(0);

				}

			} catch (Exception e) {

				// Any parse or field error is shown in the shared dialog, using the exception
				// message as its text.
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
	 * 发送远程摄像命令接口回值
	 */
	private class sendCommandCallBack extends RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			String result = responseInfo.result;

			try {
				// Unlike the poll callback, this path checks for a null result first. The "res"
				// field is read as a string, so only the text "true" counts as success.
				if (result != null && !result.equals("-1")) {
					String json = result.substring(1, result.length() - 1)
							.replace("\\", "");
					JSONObject jsonObj = new JSONObject(json);
					String b = jsonObj.getString("res");

					if ("true".equals(b)) {
						Toast.makeText(
								CarMg_order_video_Activity.this,
								getResources()
										.getString(
												R.string.carMg_order_photo_Activity_shooting_successfully),
								Toast.LENGTH_SHORT).show();
					} else {
						// On failure the server's "desc" text is appended to the failure message.
						String desc = jsonObj.getString("desc");
						Toast.makeText(
								CarMg_order_video_Activity.this,
								getResources()
										.getString(
												R.string.carMg_order_photo_Activity_shooting_fails)
										+ desc + "!", Toast.LENGTH_SHORT)
								.show();
					}

				} else if (result.equals("-1")) {
					Handler handler = new Handler(
							new NetCloseHandlerCallback(_this));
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

	/**
	 * Main-thread handler that drives the 3-second poll loop started in `onResume`.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			getRecMssage();
			handler.postDelayed(this, 3000);
		}
	};

}
