/*
 * Shows the current vehicle on a Google map overlay with a text panel, refreshing it every 10
 * seconds while resumed. It starts from GPSMonitorApp.pointModel, so that point must be set before
 * launch. Each poll for GPSMonitorApp.carid replaces that shared point, updates the overlay
 * through chgStatus and rewrites the panel.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.valrerex.newgpsmonitor.models.PointModel;
import com.valrerex.newgpsmonitor.overlay.GGPSCarOverlay;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/** 谷歌地图监控当前车辆 */
public class GoolgeMonterActivity extends Activity {

	@ViewInject(R.id.tvback)
	View tvback;
	@ViewInject(R.id.gmonitor_MapView)
	MapView mapView;
	@ViewInject(R.id.text_poi_name)
	TextView text_poi_name;
	@ViewInject(R.id.text_poi_inf)
	TextView text_poi_inf;

	private GGPSCarOverlay overlay;
	private Activity _this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_googlemonitor);
		ViewUtils.inject(this);
		_this = this;
		// The overlay is built from the shared point, and the map is centred on the overlay's own
		// geo point at zoom 16.
		overlay = new GGPSCarOverlay(GPSMonitorApp.pointModel, this, mapView, getResources());
		mapView.getOverlays().add(overlay);
		mapView.getController().setZoom(16);
		mapView.getController().setCenter(overlay.getGeoPoint());
		showInfo(GPSMonitorApp.pointModel);
	}

	private void showInfo(PointModel point) {
		text_poi_name.setText(point.CarNO);
		// Uses MonitorActivity's static formatter, so both map screens show the same detail lines.
		text_poi_inf.setText(MonitorActivity.getPointInfo(this, point));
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
		handler.removeCallbacks(runnable);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first refresh runs 10 s after resume; onPause removes the runnable, so polling stops
		// while the screen is hidden.
		handler.postDelayed(runnable, 10000);
		MobclickAgent.onResume(this);
	}

	//每10s刷新车辆位置
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			GPSAppService.getInstance().getOneNewGPS(GPSMonitorApp.carid, new getOneNewGPSCallBack());
			handler.postDelayed(this, 10000);
		}
	};

	/** 车辆最新位置 */
	private class getOneNewGPSCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			try {
				if (!result.equals("-1")) {
					// Strips two characters from each end, not one as for command replies, then
					// removes backslashes, leaving the text of a single JSON object.
					result = result.substring(2, result.length() - 2).replace("\\", "");
					GPSMonitorApp.pointModel = new PointModel(new JSONObject(result));
					overlay.chgStatus(GPSMonitorApp.pointModel);
					showInfo(GPSMonitorApp.pointModel);
				} else {
					new Handler(new NetCloseHandlerCallback(_this)).sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Parse failures are only logged, so the overlay and panel keep the last good
				// position.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			new Handler(new NetCloseHandlerCallback(_this)).sendEmptyMessage(0);
		}
	}
}
