/*
 * Home screen fragment that shows today's weather and a row of function tiles, each opening
 * another activity. Which activity opens and which tile images appear depend on whether the
 * default locale language is "en". The root view is inflated once and cached in convertView.
 * Weather is requested from GPSAppService.getCurrentCityWeather, either by a city name saved in
 * the "user_files" preferences or, when none is saved, by coordinates from the location client's
 * listener. The reply callback fills the weather views, saves the city and stops location updates.
 * onTurn from PersonalScrollView repeats the same refresh.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrerex.newgpsmonitor.protocol.OrderInterface;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.widget.PersonalScrollView;
import com.valrerex.newgpsmonitor.widget.RotateAnimation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 ****************************************
 * 
 * 我的首页
 * 
 ****************************************
 */
public class Fragment_Home extends Fragment implements PersonalScrollView.onTurnListener,RotateAnimation.InterpolatedTimeListener  {
	@ViewInject(R.id.tmp_title)
	TextView tmp_title;
	@ViewInject(R.id.weather_title)
	TextView weather_title;
	@ViewInject(R.id.title_data_text)
	TextView title_data_text;
	@ViewInject(R.id.btn_choose_city_text)
	TextView btn_choose_city_text;
	/**
	 * Last known city name. It is null until it is loaded from preferences or set by a weather
	 * reply, and it decides between a request by name and starting the location client.
	 */
	String curr_city;
	SharedPreferences spreferences;
	
	@ViewInject(R.id.pm_title)
	TextView pm_title;
	@ViewInject(R.id.pm_bar)
	View pm_bar;
	@ViewInject(R.id.xiche_title)
	TextView xiche_title;
	@ViewInject(R.id.pm_logo)
	TextView pm_logo;
	
	@ViewInject(R.id.btn_user_info)
	View bt_user;
	
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in onCreateView; each fix it receives triggers a weather request.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	
	@OnClick(R.id.btn_user_info)
	public void bt_userOnClick(View view){
		// _this is set in onCreateView, so these click handlers depend on the view having been
		// created first.
		startActivity(new Intent(_this, SysHelpActivity.class));
		_this.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
	}
	
	@ViewInject(R.id.btn_menu_more)
	View bt_menu;
	
	@ViewInject(R.id.limit_imageView)
	ImageView limit_imageView;
	@ViewInject(R.id.traffic_imageView)
	ImageView traffic_imageView;
	@ViewInject(R.id.moreservice_imageView)
	ImageView moreservice_imageView;
	@ViewInject(R.id.monitor_textView)
	TextView monitor_textView;
	@ViewInject(R.id.photo_textView)
	TextView photo_textView;
	
	@ViewInject(R.id.personalScrollView)  
	private PersonalScrollView personalScrollView; 
	
	@ViewInject(R.id.iv_personal_bg)  
	private ImageView iv_personal_bg;
	 
	@OnClick(R.id.btn_choose_city_text)
	public void btn_choose_city_textOnClick(View view){
		// Request code 10000 is matched in onActivityResult to read the chosen city.
		startActivityForResult(new Intent(_this,
				GetAddressInfo_Activity.class), 10000);
		_this.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
	}
	
	@OnClick(R.id.btn_menu_more)
	public void bt_menuOnClick(View view){
		((MainActivity)_this).getSlidingPaneLayout().openPane();
	}

	@OnClick(R.id.limit_imageView)
	public void limit_imageViewOnClick(View v) {
		
		String languageStr = Locale.getDefault().getLanguage();
		// In an English locale this tile only shows an "unable" toast instead of opening the
		// violation screen.
		if ("en".equals(languageStr)) {
			Toast.makeText(
					_this,
					getResources().getString(
							R.string.fragment_home_xml_unable),
							Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(_this, Home_Violate_Activity.class));
			_this.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
		
	}

	@OnClick(R.id.traffic_imageView)
	public void traffic_imageViewOnClick(View v) {
		String languageStr = Locale.getDefault().getLanguage();
		if ("en".equals(languageStr)) {
			startActivity(new Intent(_this, GoogleHome_Traffic_Activity.class));
		} else {
			startActivity(new Intent(_this, Home_Traffic_Activity.class));
		}
			
		_this.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
			
	}

	@OnClick(R.id.moreservice_imageView)
	public void moreservice_imageViewOnClick(View v) {
		
		String languageStr = Locale.getDefault().getLanguage();
		if ("en".equals(languageStr)) {
			Toast.makeText(
					_this,
					getResources().getString(
							R.string.fragment_home_xml_unable),
							Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(_this, Home_MoreService_Activity.class));
			_this.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
		
	}

	@OnClick(R.id.monitor_textView)
	public void monitor_textViewOnClick(View v) {
		// A null pointModel means vehicle data has not arrived yet, so a wait message is shown
		// instead.
		if (GPSMonitorApp.pointModel == null) {
			Toast.makeText(
					_this,
					getResources().getString(
							R.string.fragment_Home_Loading_please_wait),
							Toast.LENGTH_SHORT).show();
		} else {
			
			String languageStr = Locale.getDefault().getLanguage();
			
			if ("en".equals(languageStr))
				startActivity(new Intent(_this, GoolgeMonterActivity.class));
			else
				startActivity(new Intent(_this, MonitorActivity.class));
				
			_this.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}

	@OnClick(R.id.photo_textView)
	public void photo_textViewOnClick(View v) {
		// Only a moduleId starting with "JY" or "BD" opens the photo screen; both prefixes lead to
		// the same activity, and anything else shows a not-supported toast.
		if (GPSMonitorApp.pointModel != null
				&& GPSMonitorApp.pointModel.moduleId.startsWith("JY")) {
			startActivity(new Intent(_this, CarMg_order_photo_Activity.class));
			_this.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		} else if (GPSMonitorApp.pointModel != null
				&& GPSMonitorApp.pointModel.moduleId.startsWith("BD")) {
			startActivity(new Intent(_this, CarMg_order_photo_Activity.class));
			_this.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		} else {
			Toast.makeText(
					_this,
					getResources().getString(
							R.string.fragment_Home_imge_not_support),
							Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Cached root view, reused when the fragment's view is created again.
	 */
	View convertView;
	private Activity _this;
	
	OrderInterface orderif;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("开始加载fragment_Home.xml界面");
		System.out.println("convertView=="+convertView);
		// A reused view may still be attached to its old container, and adding a view that has a
		// parent throws IllegalStateException, so it is detached first.
		if (convertView != null) {
			ViewGroup parent = (ViewGroup) convertView.getParent();
			if (parent != null) {
				parent.removeView(convertView);
			}
		} else {
			convertView = inflater.inflate(R.layout.fragment_home, container, false);
			
			// Binds the annotated fields to children of convertView rather than of the activity.
			ViewUtils.inject(this, convertView);
			_this = getActivity();
			
			spreferences = _this.getSharedPreferences("user_files", Context.MODE_PRIVATE);
			// Defaults to null when no city has been saved, which leads to the location path
			// below.
			curr_city = spreferences.getString("curr_city", null);
			
			personalScrollView.setImageView(iv_personal_bg);
			personalScrollView.setTurnListener(this);
			
			// 定位初始化
			mLocClient = new LocationClient(_this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			option.setCoorType("bd09ll"); // 设置坐标类型
			// With a 5000 ms scan span the client delivers a fix about every five seconds, each
			// starting a new weather request, until a successful reply stops it.
			option.setScanSpan(5000);
			option.setIsNeedAddress(true);
			option.setNeedDeviceDirect(true);
			mLocClient.setLocOption(option);
			
			String languageStr = Locale.getDefault().getLanguage();
			if ("en".equals(languageStr)) {
				updateWeatherView(View.GONE);
			} else {
				updateWeatherView(View.VISIBLE);
				// A saved city skips locating entirely.
				if (curr_city != null) {
					updataWeatherCity(curr_city);
				} else {
					mLocClient.start();
					mLocClient.requestLocation();
				}
			}
			
			// The English image set is used for the three tiles; any other language gets the
			// default images.
			if ("en".equals(languageStr)) {
				moreservice_imageView.setImageDrawable(getActivity()
						.getResources().getDrawable(R.drawable.func_more_en));
				traffic_imageView.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.func_traffic_en));
				limit_imageView
				.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.func_violate_en));
			}else{
				traffic_imageView.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.func_traffic));
				limit_imageView
				.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.func_violate));
				moreservice_imageView.setImageDrawable(getActivity()
						.getResources().getDrawable(R.drawable.func_more));
				
			}
		}
		return convertView;
	}
	
	/**
	 * Applies one visibility value, View.GONE or View.VISIBLE, to all eight weather views
	 * together.
	 */
	private void updateWeatherView(int isvisable) {
		weather_title.setVisibility(isvisable);
		tmp_title.setVisibility(isvisable);
		xiche_title.setVisibility(isvisable);
		pm_title.setVisibility(isvisable);
		pm_logo.setVisibility(isvisable);
		title_data_text.setVisibility(isvisable);
		btn_choose_city_text.setVisibility(isvisable);
		pm_bar.setVisibility(isvisable);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		//定位
		if(mLocClient != null){
			mLocClient.stop();
		}
		super.onPause();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String street = location.getProvince() + location.getCity();
			// Only the coordinates are used; a fix at exactly zero latitude or longitude is
			// dropped by updataWeatherCity.
			updataWeatherCity(location.getLatitude(), location.getLongitude());
		}
	}
	
	private class getCurrentCityWeatherCallBack extends RequestCallBack<String>{

		@Override
		public void onFailure(HttpException error, String msg) {
			System.out.println("错误："+error.getMessage());
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String responseStr = responseInfo.result;
			// A null or empty body is ignored and the views keep their old values.
			if (responseStr != null && !responseStr.equals("")) {
				JSONObject result;
				try {
					result = new JSONObject(responseStr);
					JSONArray results = result.getJSONArray("results");
					// Reads the first result, its first weather_data entry and the index entry at
					// position 1. All reads come before any view is updated, so a missing key
					// throws JSONException and leaves every view unchanged.
					JSONObject jObj = results.getJSONObject(0);
					String currentCity = jObj.getString("currentCity");
					String pm25 = jObj.getString("pm25");
					
					JSONArray weather_data = jObj.getJSONArray("weather_data");
					JSONObject jobj = weather_data.getJSONObject(0);
					
					String date = jobj.getString("date");
					String weather = jobj.getString("weather");
					String temperature = jobj.getString("temperature");
					
					JSONArray index = jObj.getJSONArray("index");
					JSONObject jobjs = index.getJSONObject(1);
					
					String title = jobjs.getString("title");
					String zs = jobjs.getString("zs");
					
					btn_choose_city_text.setText(currentCity);
					curr_city = currentCity;
					// Saving the city makes the next view creation request weather by name instead
					// of locating.
					spreferences.edit().putString("curr_city", currentCity).commit();
					title_data_text.setText(date);
					weather_title.setText(weather);
					tmp_title.setText(temperature);
					try {
						// A pm25 of "150" selects pm_icon and "80" selects pm2_icon; a non-numeric
						// value makes Integer.valueOf throw, and the catch falls back to pm2_icon.
						if (pm25 != null && Integer.valueOf(pm25) > 120) {
							Drawable drawable = _this.getResources().getDrawable(R.drawable.pm_icon);
							// setCompoundDrawables uses the drawable's own bounds, so they are set
							// to its minimum size first.
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							pm_logo.setCompoundDrawables(drawable, null, null, null);
						}else {
							Drawable drawable = _this.getResources().getDrawable(R.drawable.pm2_icon);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							pm_logo.setCompoundDrawables(drawable, null, null, null);
						}
					} catch (Exception e) {
						Drawable drawable = _this.getResources().getDrawable(R.drawable.pm2_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						pm_logo.setCompoundDrawables(drawable, null, null, null);
					}
					pm_title.setText(pm25);
					// Shows the index value followed by its title in one text.
					xiche_title.setText(zs + title);
					
					// Stops periodic location fixes once weather has been shown.
					mLocClient.stop();
				} catch (JSONException e) {
					
				}
			}
		}
		
	}
	
	public void updataWeatherCity(double lat,double lon) {
		// A zero coordinate is treated as no fix, and no request is sent.
		if(lat==0||lon==0)
			return ;
		// Longitude comes first: latitude 31.2 and longitude 121.5 give "121.5,31.2".
		String location = lon + "," + lat;
		GPSAppService.getInstance().getCurrentCityWeather(location,new getCurrentCityWeatherCallBack());
	}
	
	public void updataWeatherCity(String currentCity) {
		GPSAppService.getInstance().getCurrentCityWeather(currentCity,new getCurrentCityWeatherCallBack());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the city picker (request 10000) is used; the chosen name
		// comes from the "curr_city" extra.
		if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
			updataWeatherCity(data.getStringExtra("curr_city"));
		}
	}

	@Override
	public void onTurn() {
		String languageStr = Locale.getDefault().getLanguage();
		if ("en".equals(languageStr)) {
			updateWeatherView(View.GONE);
		} else {
			updateWeatherView(View.VISIBLE);
			if (curr_city != null) {
				updataWeatherCity(curr_city);
			} else {
				mLocClient.start();
				mLocClient.requestLocation();
			}
		}
	}
	
	
	@Override
	public void interpolatedTime(float interpolatedTime) {
		
	}
}
