/*
 * Full-screen Google map with the traffic layer and the device's own location turned on, opened
 * and closed with custom slide animations. onCreate injects views through xUtils, hides the
 * layout's other map view and the road-scope button, then configures the map fragment or closes
 * the screen when no map is available. The first location fix centres the camera; the zoom buttons
 * then step one shared zoom level kept between 12 and 18. A nested HTTP callback reads a
 * city-centre JSON reply and hands network failures to NetCloseHandlerCallback.
 */
package com.valrerex.newgpsmonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.models.PointModel;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoogleHome_Traffic_Activity extends Activity {
	private GoogleMap googleMap ;
	private MapFragment mMapView;
	private Map<Marker, PointModel> markerMap = new HashMap<Marker, PointModel>();
	private View mInfoWindowContent = null;
	@ViewInject(R.id.tvback)
	View tvback;
	@ViewInject(R.id.btn_map_big)
	View btn_map_big;
	@ViewInject(R.id.btn_map_small)
	View btn_map_small;
	@ViewInject(R.id.btn_move_myloc)
	TextView btn_move_myloc;
	boolean isFirstLoc = true;// 是否首次定位  
	boolean isAround = true;// 是否显示周围道路
	BitmapDescriptor mCurrentMarker;
	private float zoomInt = 14;
	private Activity activity;
	LatLng ll;
	String city;
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_traffic_activity);
		ViewUtils.inject(GoogleHome_Traffic_Activity.this);
		activity = this;
		// The layout also contains the view with id bmapView; hiding it leaves only the Google map
		// fragment on screen.
		findViewById(R.id.bmapView).setVisibility(View.GONE);
		btn_move_myloc.setVisibility(View.GONE);
		mMapView = (MapFragment)getFragmentManager()     
	            .findFragmentById(R.id.gmonitor_MapView);
		// getMap() can return null when the map cannot be created, which sends control to the else
		// branch: a toast, then finish().
		googleMap = mMapView.getMap();
		if(googleMap!=null){   
			googleMap.setBuildingsEnabled(true);
		    googleMap = mMapView.getMap();
	        googleMap.setMyLocationEnabled(true);
	        googleMap.setTrafficEnabled(true);
	        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener(){
	        	@Override
	        	public void onMyLocationChange(Location location) {
	        		// isFirstLoc is cleared once the camera has moved, so later location updates
	        		// never re-centre the map and the user can pan freely.
	        		if (isFirstLoc && location != null && (x.endsWith("")|| y.endsWith(""))) {
		        		x = location.getLatitude()+"";
		        		y = location.getLongitude()+"";
		        		// The camera jumps straight to the fix at the current zoomInt, which is 14
		        		// unless a zoom button was pressed first.
		        		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoomInt));
		        		isFirstLoc = false;
	            	}
	            }
	        });
		}else{
			Toast.makeText(getBaseContext(),getResources().getString(R.string.googlemap_unable),Toast.LENGTH_SHORT).show();
			finish();
		}
		PushAgent.getInstance(this).onAppStart();
	}
	private String x="";
	private String y="";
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
    @Override
    protected void onDestroy() {
    	// The map is null when onCreate took the failure branch; otherwise the my-location layer
    	// is switched off here so it stops receiving location updates.
    	if(googleMap!=null){  
    		googleMap.setMyLocationEnabled(false);
    	}

		mMapView=null;
		super.onDestroy();
    }
    @OnClick(R.id.btn_map_big)
    public void btn_map_bigOnClick(View v) {
		// Zoom is kept between 12 and 18: at 18 a tap makes 19, which is clamped back to 18, so
		// the animation targets the same level.
		zoomInt++;
		if (zoomInt > 18) {
			zoomInt = 18;
		}
		CameraUpdate mZoom = CameraUpdateFactory.zoomTo(zoomInt);// 地图放大
		googleMap.animateCamera(mZoom);
    }
    @OnClick(R.id.btn_map_small)
    public void btn_map_smallOnClick(View v) {
		// Mirrors zoom-in: at 12 a tap makes 11, which is clamped back to 12.
		zoomInt--;
		if (zoomInt < 12) {
			zoomInt = 12;
		}
		CameraUpdate mZoom = CameraUpdateFactory.zoomTo(zoomInt);// 地图缩小
		googleMap.animateCamera(mZoom);
    }
    @OnClick(R.id.btn_move_myloc)
	public void btn_move_mylocOnClick(View v) {
		// Each tap flips isAround and relabels the button, so the text always shows the mode a
		// further tap would switch to.
		if(isAround==true){
			isAround = false;
			btn_move_myloc.setText(getResources().getString(R.string.home_Traffic_Activity_The_entire_road));
		}else{
			isAround = true;
			btn_move_myloc.setText(getResources().getString(R.string.home_Traffic_Activity_Surrounding_roads));
		}
	}
    @OnClick(R.id.tvback)
    public void tvbackOnClick(View v) {
		finish();
    }
    @Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);// 关闭动画
	}

	private class getCurrentCityCenterCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String cityCenterResult = responseInfo.result;
			try {
				// A body of exactly "-1" is handled the same way as a transport failure, by
				// posting message 0 to a handler backed by NetCloseHandlerCallback.
				if("-1".equals(cityCenterResult) ) {
					new Handler(new NetCloseHandlerCallback(activity)).sendEmptyMessage(0);
				}else if (cityCenterResult!=null && !"".equals(cityCenterResult)) {
						// 解析JSON
						JSONObject jsonObj = new JSONObject(cityCenterResult);
						// Only status 0 counts as success; the point is read from result.location
						// as lat and lng. Any other status, or an empty or null body, shows the
						// positioning-failure toast.
						if(jsonObj.getInt("status")==0) {
							JSONObject j = jsonObj.getJSONObject("result").getJSONObject("location");
							LatLng llCenter=new LatLng(j.getDouble("lat"), j.getDouble("lng"));
						}else{
							Toast.makeText(GoogleHome_Traffic_Activity.this, getResources().getString(R.string.home_Traffic_Activity_Positioning_failure), Toast.LENGTH_SHORT).show();
						}
				}else{
					Toast.makeText(GoogleHome_Traffic_Activity.this, getResources().getString(R.string.home_Traffic_Activity_Positioning_failure), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}

		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			new Handler(new NetCloseHandlerCallback(activity)).sendEmptyMessage(0);
		}

	}
}
