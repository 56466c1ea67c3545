/*
 * Shows a Baidu map that centres once on the device's location and lets the user pick a place to
 * send to the tracked unit. A place comes either from a keyword search inside the visible map
 * area, where tapping a result marker fetches its details, or from tapping the map, which
 * reverse-geocodes the point through GPSAppService. Both paths fill the bottom banner and the
 * shared latlng field. The send button then formats that point as degrees plus minutes and passes
 * it with the address to the order object that onResume picked from the module id prefix.
 */
package com.valrerex.newgpsmonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.valrerex.newgpsmonitor.protocol.OrderInterface;
import com.valrerex.newgpsmonitor.protocol.Order_HQ;
import com.valrerex.newgpsmonitor.protocol.Order_JY;
import com.valrerex.newgpsmonitor.protocol.Order_LD;
import com.valrerex.newgpsmonitor.protocol.Order_YG;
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

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XFWZbyBaidu_Activity extends Activity implements OnGetPoiSearchResultListener {

	@ViewInject(R.id.tvback)View tvback;
	@ViewInject(R.id.bmapView)MapView mMapView;
	@ViewInject(R.id.detail_bottombanner)View detail_bottombanner;

	@ViewInject(R.id.poi_name)TextView poi_name;
	@ViewInject(R.id.poi_adr)TextView poi_adr;
	@ViewInject(R.id.btn_poi_adr)View btn_poi_adr;
	@ViewInject(R.id.btn_poi_phone)View btn_poi_phone;
	@ViewInject(R.id.jiaoguan_phone)TextView jiaoguan_phone;
	@ViewInject(R.id.editText_poi)EditText editText_poi;

	OrderInterface orderif;

	/**
	 * Degree-part and minute-part formats: latitude degrees pad to two digits, longitude degrees
	 * to three, and both minute parts use two integer digits and four decimals.
	 */
	private static DecimalFormat dfmt_lat0 = new DecimalFormat("00");
	private static DecimalFormat dfmt_lat = new DecimalFormat("00.0000");
	private static DecimalFormat dfmt_lng0 = new DecimalFormat("000");
	private static DecimalFormat dfmt_lng = new DecimalFormat("00.0000");

	private Activity _this;

	@Override
	@SuppressLint("InflateParams") public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xfwzbybaidumap);
		// Must follow setContentView, because the @ViewInject fields are looked up in the layout
		// that has just been set.
		ViewUtils.inject(this);
		_this=this;
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
		option.setCoorType("bd09ll");
		// Asks for a fix every 5000 ms, but the listener stops the client after its first fix, so
		// the map centres only once.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
		mLocClient.setLocOption(option);
		mLocClient.start();

		mLocClient.requestLocation();

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		// A tap on blank map stores the point in clickPoint before the request, because showMacker
		// reads clickPoint when the address reply arrives.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latlng) {
				clickPoint=latlng;
				Log.e("GPSMonitorApp.carModel.CarID"+ GPSMonitorApp.carModel.CarID +"被点击",latlng.longitude+" "+latlng.longitude);
				GPSAppService.getInstance().getAddressByPoint(GPSMonitorApp.carModel.CarID,""+latlng.longitude,""+latlng.latitude, new PointRequestCallBack());
			}});

		//获取弹出窗口视图
		mInflater = LayoutInflater.from(this);

		// Inflated once and reused: every info window is rebuilt from this same view after its two
		// text fields are updated.
		map_info_pop = mInflater.inflate(R.layout.map_info_pop, null);
		text_poi_name = (TextView) map_info_pop.findViewById(R.id.text_poi_name);
		text_poi_inf = (TextView) map_info_pop.findViewById(R.id.text_poi_inf);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override protected void onPause() {
		super.onPause();
		mMapView.onPause();

		// Only JY modules have the polling runnable removed here.
		if (GPSMonitorApp.pointModel.moduleId.startsWith("JY")) {
			handler.removeCallbacks(runnable);
		}
		// Only Order_HQ needs its message registration undone while the screen is in the
		// background.
		if (orderif instanceof Order_HQ) {
			((Order_HQ) orderif).unregisterMsg();
		}
		MobclickAgent.onPause(this);
	}

	@Override protected void onResume() {
		super.onResume();
		mMapView.onResume();

		// Builds a new order object on each resume from the module id prefix: HQ and JH both use
		// Order_HQ, and any unknown prefix falls back to Order_LD, so orderif is always set once
		// the activity has resumed.
		if (GPSMonitorApp.pointModel.moduleId.startsWith("JY")) {
			orderif=new Order_JY(this,GPSMonitorApp.pointModel);
		} else if(GPSMonitorApp.pointModel.moduleId.startsWith("HQ")) {
			orderif=new Order_HQ(this,GPSMonitorApp.pointModel);
		}else if(GPSMonitorApp.pointModel.moduleId.startsWith("JH")) {
			orderif=new Order_HQ(this,GPSMonitorApp.pointModel);
		} else if (GPSMonitorApp.pointModel.moduleId.startsWith("YG")) {
			orderif=new Order_YG(this,GPSMonitorApp.pointModel);
		} else if (GPSMonitorApp.pointModel.moduleId.startsWith("LD")) {
			orderif=new Order_LD(this,GPSMonitorApp.pointModel);
		} else {
			orderif=new Order_LD(this,GPSMonitorApp.pointModel);
		}

		MobclickAgent.onResume(this);
	}

	@Override protected void onDestroy() {
		//退出时销毁定位
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(myListener);
		mPoiSearch.destroy();
		//关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

	//-- 点击 返回 事件 --//
	@OnClick(R.id.tvback) public void tvbackOnClick(View view) {
		finish();
	}

	//-- 点击 查询 事件 --//
	@OnClick(R.id.btn_poi) public void btn_poiOnClick(View view) {
		// Empty input does nothing; otherwise the keyboard is hidden and a bounded search is
		// started.
		if (editText_poi.getText()!=null&&!"".equals(editText_poi.getText().toString())) {
			View view_ = getWindow().peekDecorView();
			if (view_ != null) {
				InputMethodManager inputmanger=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view_.getWindowToken(),0);
			}
			//新建方位检索实例
			DisplayMetrics dm=new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Point pt=new Point();
			pt.x=0;
			pt.y=dm.heightPixels;
			LatLng southwest=mMapView.getMap().getProjection().fromScreenLocation(pt);
			System.out.println("左上角经纬度 x:"+southwest.latitude+" y:"+southwest.longitude);
			Point pty=new Point();
			pty.x=dm.widthPixels;
			pty.y=0;
			LatLng northeast = mMapView.getMap().getProjection().fromScreenLocation(pty);
			System.out.println("右下角经纬度 x:"+northeast.latitude+" y:"+northeast.longitude);
			PoiBoundSearchOption boundopt=new PoiBoundSearchOption();
			LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).include(northeast).build();
			boundopt.bound(bounds);
			boundopt.keyword(editText_poi.getText().toString());
			// Only the first page of results is requested.
			boundopt.pageNum(0);
			mPoiSearch.searchInBound(boundopt);
			// Shows a progress indicator that onGetPoiResult ends with success() when the search
			// reply arrives.
			TaskGPSMonitor.getInstance(1,this).start(this.getResources().getString(R.string.pull_to_refresh_footer_refreshing_label));
		}
	}

	//-- 点击 交管局 拨打电话事件 --//
	@OnClick(R.id.btn_poi_phone) public void btn_poi_phoneOnClick(View view) {
		// ACTION_CALL places the call straight away with the number shown in the banner, with no
		// dialer confirmation step.
		Uri uri = Uri.parse("tel:" + jiaoguan_phone.getText().toString());
		Intent it = new  Intent(Intent.ACTION_CALL, uri);
		startActivity(it);
	}

	//-- 点击 信息发送 事件 --//
	@OnClick(R.id.btn_poi_adr) public void btn_poi_adrOnClick(View view) {
		openMsg();
	}


	@Override public void finish() {
		super.finish();

		// Applies the exit animation after super.finish(), so the back button gets the push-down
		// transition too.
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}

	@Override public void onGetPoiResult(PoiResult result) {
		//获取POI检索结果
		TaskGPSMonitor.getInstance(1,this).success();
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, this.getResources().getString(R.string.monitorActivity_No_results_found), Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Old markers and info windows are removed before the new overlay is added. The
			// overlay also becomes the marker click listener, so tapping a result goes to
			// MyPoiOverlay.onPoiClick.
			mBaiduMap.clear();
			PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
			return;
		}
		// For AMBIGUOUS_KEYWORD, a message is built as prefix, then each suggested city followed
		// by a comma, then suffix; with cities A and B that gives prefix + "A,B," + suffix. Any
		// other error code shows nothing.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo=getResources().getString(R.string.nearbyBaidu_Activity_In);
			for(CityInfo cityInfo :result.getSuggestCityList()){
				strInfo+=cityInfo.city;
				strInfo+=",";
			}
			strInfo+=getResources().getString(R.string.nearbyBaidu_Activity_Results_found);
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override public void onGetPoiDetailResult(PoiDetailResult result) {
		//获取Place详情页检索结果
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, getResources().getString(R.string.nearbyBaidu_Activity_Sorry_No_Results_Found), Toast.LENGTH_SHORT).show();
		} else {
			poi_name.setText(result.getName());
			poi_adr.setText(result.getAddress());
			// latlng is the point openMsg will send, so it must be set here before the banner with
			// the send button is made visible.
			latlng = result.getLocation();
			// The call button is shown only for a non-null, non-empty phone number.
			if (result.getTelephone()!=null&&!"".equals(result.getTelephone())) {
				btn_poi_phone.setVisibility(View.VISIBLE);
				jiaoguan_phone.setText(result.getTelephone());
			} else {
				btn_poi_phone.setVisibility(View.GONE);
			}
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			text_poi_name.setText(result.getName());
			text_poi_inf.setText(result.getAddress());
			// The info window uses a y offset of -47 so that it sits above the point rather than
			// on it.
			mInfoWindow =new InfoWindow(BitmapDescriptorFactory.fromView(map_info_pop),result.getLocation(),-47,null);
			mBaiduMap.showInfoWindow(mInfoWindow);
			detail_bottombanner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 弹出确认框，发送所选位置的经纬度和地址
	 */
	public void openMsg() {
		// Splits each coordinate into whole degrees and a fraction, then turns the fraction into
		// minutes. For example, latitude 31.5 gives "31" + "30.0000" = "3130.0000", and longitude
		// 121.25 gives "121" + "15.0000" = "12115.0000". Precondition: latlng was set by a detail
		// result or a map tap.
		int lat1=(int)latlng.latitude;
		double lat2=latlng.latitude-lat1;
		int lng1=(int)latlng.longitude;
		double lng2=latlng.longitude-lng1;

		final String lat=dfmt_lat0.format(lat1)+dfmt_lat.format(lat2*60);
		final String lng=dfmt_lng0.format(lng1)+dfmt_lng.format(lng2*60);
		final String address=poi_adr.getText().toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.mainActivity_Prompt))
		.setMessage(getResources().getString(R.string.nearbyBaidu_Activity_Confirmation_sent)+"\n"+address)
		.setPositiveButton(getResources().getString(R.string.xFWZbyBaidu_Activity_Confirm), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int id) {
				// Payload is lat + "N" + lng + "E" + address, such as "3130.0000N12115.0000E"
				// followed by the address text, sent through whichever order object onResume
				// created.
				orderif.opt_XFWZDH(lat+"N"+lng+"E"+address);
			}
		})
		.setNegativeButton(getResources().getString(R.string.mainActivity_Cancel), null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 在点击位置显示地址信息窗口
	 */
	private void showMacker(String adress) {
		// A reverse-geocoded point has only an address, so the same text fills both the name and
		// address fields, and the call button is hidden.
		poi_name.setText(adress);
		poi_adr.setText(adress);
		// Copies the tapped point into latlng so that openMsg sends it.
		latlng = clickPoint;
		btn_poi_phone.setVisibility(View.GONE);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
		text_poi_name.setText(adress);
		text_poi_inf.setText(adress);
		mInfoWindow =new InfoWindow(BitmapDescriptorFactory.fromView(map_info_pop),latlng,-47,null);
		mBaiduMap.showInfoWindow(mInfoWindow);
		detail_bottombanner.setVisibility(View.VISIBLE);
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The null check on mMapView drops callbacks that arrive after onDestroy.
			if (location == null || mMapView == null)
				return;
			ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			// Accuracy comes from the fix radius, but the direction shown is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Stopping here makes this a one-shot fix.
			mLocClient.stop();
		}
	}

	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {

			super(baiduMap);

		}


		@Override public boolean onPoiClick(int index) {

			super.onPoiClick(index);

			// The index selects from the full POI list of the result given to setData. A detail
			// search by uid follows, and its reply lands in onGetPoiDetailResult.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);

			mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
			// Returning true marks the marker tap as handled.
			return true;
		}
	}

	private class PointRequestCallBack extends RequestCallBack<String> {

		@Override public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			// A null reply or "-1" is ignored, and no window is shown.
			if(result==null||result.equals("-1")){
				return;
			}else {
				// The reply is a JSON object wrapped in one character at each end, with escaped
				// quotes. For example, "{\"res\":true,\"result\":\"addr\"}" loses its outer quotes
				// and backslashes to become {"res":true,"result":"addr"}.
				result=result.substring(1, result.length()-1);
				result=result.replace("\\", "");
				System.out.println("result "+result);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(result);
					boolean b = jsonObj.getBoolean("res");
					if (b) {
						// Only a true "res" shows the window, and it uses the "result" string as
						// the address.
						showMacker(jsonObj.getString("result"));
					}
				} catch (JSONException e) {
					// 这个错误的原因可能是因为返回的不是json，应该是服务器错误信息
					e.printStackTrace();
				}
			}
		}

		/**
		 * Failures are ignored, so a tap without a reply leaves the map unchanged.
		 */
		@Override public void onFailure(HttpException exception, String message) {
		}
	}


	private class getCommandMsgCallBack extends RequestCallBack<String> {

		@Override public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			try {
				// A reply that is not "-1" is unwrapped in the same way as in
				// PointRequestCallBack. Each entry of result.respCommands is joined with a newline
				// and toasted, and nothing is shown when the array is empty.
				if (!result.equals("-1")) {
					result = result.substring(1, result.length()-1);
					result = result.replace("\\", "");
					JSONObject jsonObj = new JSONObject(result);
					boolean b = jsonObj.getBoolean("res");
					if (b) {
						JSONArray respCommandss = jsonObj.getJSONObject("result").getJSONArray(
								"respCommands");
						StringBuffer sbresult = new StringBuffer();
						for (int i = 0; i < respCommandss.length(); i++) {
							sbresult.append(respCommandss.get(i).toString());
							sbresult.append("\n");
						}
						if (sbresult.length() > 0) {
							Toast.makeText(XFWZbyBaidu_Activity.this, sbresult, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// A "-1" reply or an HTTP failure posts message 0 to NetCloseHandlerCallback
					// for this activity.
					if (result.equals("-1")) {
						//-- 关闭网络 --//
						Handler handlercloseHandler=new Handler(new NetCloseHandlerCallback(_this));
						handlercloseHandler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				Toast.makeText(XFWZbyBaidu_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override public void onFailure(HttpException exception, String message) {
			Handler handlercloseHandler=new Handler(new NetCloseHandlerCallback(_this));
			handlercloseHandler.sendEmptyMessage(0);
		}
	}

	//设置间隔时间为3s
	Handler handler = new Handler();
	/**
	 * Polls for command replies every 3000 ms by reposting itself on the same handler, and keeps
	 * going until removeCallbacks stops it.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			GPSAppService.getInstance().getCommandMsg(new getCommandMsgCallBack());
			//设置间隔时间为3s
			handler.postDelayed(this, 3000);
		}
	};

	/**
	 * Last tapped map point, set on the UI thread by onMapClick and read later by showMacker.
	 */
	private LatLng clickPoint;
	private LayoutInflater mInflater;
	private View map_info_pop;
	private TextView text_poi_name;
	private TextView text_poi_inf;

	private PoiSearch mPoiSearch = null;
	/**
	 * Point that openMsg sends, set by onGetPoiDetailResult or showMacker; it stays null until one
	 * of them runs.
	 */
	private LatLng latlng = null;
	BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	LatLng ll;
	boolean isFirstLoc = true;
	String searchcontext=null;
	InfoWindow mInfoWindow = null;

}
