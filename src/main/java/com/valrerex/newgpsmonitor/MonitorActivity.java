/*
 * Shows the current vehicle as a marker with an info window on a Baidu map, refreshing every 10
 * seconds while resumed. It starts from GPSMonitorApp.pointModel; each poll for
 * GPSMonitorApp.carid replaces that shared point and moves the marker. The map view's lifecycle
 * calls are forwarded from onResume, onPause and onDestroy. getPointInfo is static, so
 * GoolgeMonterActivity uses it too.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.valrerex.newgpsmonitor.models.PointModel;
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

/** 百度地图监控当前车辆 */
public class MonitorActivity extends Activity {

	@ViewInject(R.id.tvback)
	View tvback;
	@ViewInject(R.id.bmapView)
	MapView mMapView;

	BaiduMap mBaiduMap;
	Marker mMarker;
	/**
	 * Inflated once and never attached; showCar updates its texts and renders it into a bitmap for
	 * each info window.
	 */
	private View map_info_pop;
	private TextView text_poi_name;
	private TextView text_poi_inf;
	private Activity _this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);
		ViewUtils.inject(this);
		_this = this;
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		map_info_pop = LayoutInflater.from(this).inflate(R.layout.map_info_pop, null);
		text_poi_name = (TextView) map_info_pop.findViewById(R.id.text_poi_name);
		text_poi_inf = (TextView) map_info_pop.findViewById(R.id.text_poi_inf);
		showCar(GPSMonitorApp.pointModel);
	}

	/** 车辆的速度、方向、状态、时间和地址 */
	public static String getPointInfo(Context context, PointModel point) {
		// Five labelled lines joined by newlines, each using a full-width colon; a Speed of 60
		// gives the first line label + "：60km/h".
		return context.getString(R.string.monitorActivity_Speed) + "：" + point.Speed + "km/h\n"
				+ context.getString(R.string.monitorActivity_Direction) + "：" + point.Direction + "\n"
				+ context.getString(R.string.monitorActivity_Status) + "：" + point.Status + "\n"
				+ context.getString(R.string.monitorActivity_Time) + "：" + point.GpsTime + "\n"
				+ context.getString(R.string.monitorActivity_Address) + "：" + point.address;
	}

	/** 在地图上标出车辆并居中 */
	private void showCar(PointModel point) {
		LatLng ll;
		// bx/by are used whenever bx is non-empty, otherwise rx/ry; in both cases y is passed as
		// latitude and x as longitude.
		if (point.bx != null && !"".equals(point.bx)) {
			ll = new LatLng(Double.parseDouble(point.by), Double.parseDouble(point.bx));
		} else {
			ll = new LatLng(Double.parseDouble(point.ry), Double.parseDouble(point.rx));
		}
		// The first call adds the marker and jumps to zoom 16; later calls move the marker and
		// animate to it without changing the zoom.
		if (mMarker == null) {
			mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(ll)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.n_0)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 16));
		} else {
			mMarker.setPosition(ll);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		}
		text_poi_name.setText(point.CarNO);
		text_poi_inf.setText(getPointInfo(this, point));
		// The window is rebuilt on each call so the bitmap shows the new text; -47 is passed as
		// its y offset.
		mBaiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(map_info_pop), ll, -47, null));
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
		mMapView.onPause();
		handler.removeCallbacks(runnable);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		handler.postDelayed(runnable, 10000);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own teardown.
		mMapView.onDestroy();
		super.onDestroy();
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
					// Parses the point, replaces the shared point and redraws it; parse errors are
					// only logged, so the old position remains.
					result = result.substring(2, result.length() - 2).replace("\\", "");
					GPSMonitorApp.pointModel = new PointModel(new JSONObject(result));
					showCar(GPSMonitorApp.pointModel);
				} else {
					new Handler(new NetCloseHandlerCallback(_this)).sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			new Handler(new NetCloseHandlerCallback(_this)).sendEmptyMessage(0);
		}
	}
}
