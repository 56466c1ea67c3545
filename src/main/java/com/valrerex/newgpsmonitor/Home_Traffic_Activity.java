/*
 * Shows a Baidu map with its traffic layer, centred on either the user's city or the user's own
 * position. onCreate starts a location client. The first fix reads the province and city and asks
 * GPSAppService for that city's centre, and the JSON reply animates the map to zoom level 12. The
 * toggle button flips isAround and restarts the client, so the next fix either follows the device
 * (isAround false) or re-centres on the city (isAround true). The listener stops the client after
 * each fix it handles, and the null mMapView left by onDestroy makes it ignore late fixes.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class Home_Traffic_Activity extends Activity {

	@ViewInject(R.id.bmapView)
	MapView mMapView;

	@ViewInject(R.id.tvback)
	View tvback;
	
	@ViewInject(R.id.btn_move_myloc)
	TextView btn_move_myloc;
	
	@ViewInject(R.id.btn_map_big)
	View btn_map_big;
	
	@ViewInject(R.id.btn_map_small)
	View btn_map_small;
	
	BaiduMap mBaiduMap;
	/**
	 * True until the first fix is handled; that first fix always centres on the city, whatever
	 * isAround says.
	 */
	boolean isFirstLoc = true;
	/**
	 * Decides how later fixes are used: true re-centres on the city and false follows the device.
	 * Only the toggle button changes it.
	 */
	boolean isAround = true;
	/**
	 * Holds the activity so the request callbacks can build NetCloseHandlerCallback with it.
	 */
	private Activity _this;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	BitmapDescriptor mCurrentMarker;
	/**
	 * The latest fix and the province+city text built from it; city is the query sent to
	 * getCurrentCityCenter.
	 */
	LatLng ll;
	String city;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_traffic_activity);
		// Hides the layout's other map container so only the injected bmapView is visible.
		findViewById(R.id.gmonitor_MapView).setVisibility(View.GONE);
		ViewUtils.inject(this);
		_this = this;
		// The built-in zoom controls are hidden because the big/small buttons zoom through
		// animateMapStatus instead.
		mMapView.showZoomControls(false);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 5-second interval is set, but the listener stops the client after each fix, so new
		// fixes come only from start/requestLocation.
		option.setScanSpan(5000);// 定位间隔5秒
		// Address lookup is needed because the listener builds the city query from getProvince and
		// getCity.
		option.setIsNeedAddress(true);// 反地址解析
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		PushAgent.getInstance(this).onAppStart();
	}
	
	@OnClick(R.id.btn_map_big)
	public void btn_map_bigOnClick(View v){
		MapStatusUpdate u=MapStatusUpdateFactory.zoomIn();
		mBaiduMap.animateMapStatus(u);
	}
	
	@OnClick(R.id.btn_map_small)
	public void btn_map_smallOnClick(View v){
		MapStatusUpdate u=MapStatusUpdateFactory.zoomOut();
		mBaiduMap.animateMapStatus(u);
	}
	
	@OnClick(R.id.btn_move_myloc)
	public void btn_move_mylocOnClick(View v){
		// Flips the mode and relabels the button. The new mode takes effect on the next fix, not
		// at once.
		if(isAround){
			isAround=false;
			btn_move_myloc.setText(getResources().getString(R.string.home_Traffic_Activity_The_entire_road));
		}else{
			isAround=true;
			btn_move_myloc.setText(getResources().getString(R.string.home_Traffic_Activity_Surrounding_roads));
		}
		// The client must be restarted here because the listener stopped it after the previous
		// fix.
		mLocClient.start();
		mLocClient.requestLocation();
	}

	@OnClick(R.id.tvback)
	public void tvbackOnClick(View v) {
		Home_Traffic_Activity.this.finish();
	}
	// 离开动画
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		MobclickAgent.onPause(this);// 监测时长
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		MobclickAgent.onResume(this);// 监测时长
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// The listener's null check relies on this to drop fixes that arrive after teardown.
		mMapView = null;
		super.onDestroy();
	}

	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			ll = new LatLng(location.getLatitude(), location.getLongitude());
			// The parts are joined with no separator. If either part is null, Java concatenation
			// inserts the text "null", and that text is still shown and sent.
			city=location.getProvince()+location.getCity();
			Toast.makeText(Home_Traffic_Activity.this, getResources().getString(R.string.home_Traffic_Activity_Positioning)+city, Toast.LENGTH_SHORT).show();
			if (isFirstLoc){
				isFirstLoc=false;
				GPSAppService.getInstance().getCurrentCityCenter(city, new getCurrentCityCenterCallBack());
			}else{
				if(!isAround){
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					// The heading is a fixed 100 degrees rather than a value taken from the fix.
					MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()) // accuracy 精度
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
					// 此处设置开发者获取到的方向信息，顺时针0-360
	 				mBaiduMap.setMyLocationData(locData);
	 				mBaiduMap.setTrafficEnabled(true);
				}else{
					GPSAppService.getInstance().getCurrentCityCenter(city, new getCurrentCityCenterCallBack());
				}
			}
			// Stopping here makes each start/requestLocation pair yield one handled fix.
			mLocClient.stop();
			mBaiduMap.setTrafficEnabled(true);
		}
	
	}
	
	private class getCurrentCityCenterCallBack extends
			RequestCallBack<String> {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// "-1" is treated as a network failure and goes to the same handler as onFailure; a
			// null or empty result only shows the failure toast.
			String re = responseInfo.result;
			try {
				// 获取数据
				if ("-1".equals(re)) {// 网络连接失败
					new Handler(new NetCloseHandlerCallback(_this)).sendEmptyMessage(0);
				} else if (re != null && !"".equals(re)) {
					JSONObject obj = new JSONObject(re);
					// The reply must look like
					// {"status":0,"result":{"location":{"lat":…,"lng":…}}}. Any other status, or a
					// missing key that throws, shows the failure toast.
					if (obj.getInt("status") == 0) {
						obj = obj.getJSONObject("result").getJSONObject(
								"location");
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngZoom(
										new LatLng(obj.getDouble("lat"), obj
												.getDouble("lng")), 12);
						mBaiduMap.animateMapStatus(u);
						mBaiduMap.setTrafficEnabled(true);
					} else {
						Toast.makeText(Home_Traffic_Activity.this,getResources().getString(R.string.home_Traffic_Activity_Positioning_failure), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Home_Traffic_Activity.this,getResources().getString(R.string.home_Traffic_Activity_Positioning_failure), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(Home_Traffic_Activity.this,getResources().getString(R.string.home_Traffic_Activity_Positioning_failure), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// An HTTP failure is handled the same way as a "-1" result.
			new Handler(new NetCloseHandlerCallback(_this)).sendEmptyMessage(0);
		}

	}

}
