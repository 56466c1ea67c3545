/*
 * Hosts the sliding menu, the car list and the home and order fragments. On create it requests all
 * of the user's cars, fills GPSMonitorApp.arrCarModel and selects the first car automatically.
 * Selecting a car sets GPSMonitorApp.carModel and carid, then requests that car's latest point
 * into GPSMonitorApp.pointModel, which the map screens read when they open. Menu entries either
 * swap the content fragment or open another activity.
 */
package com.valrerex.newgpsmonitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrerex.newgpsmonitor.adapter.CarAdapter;
import com.valrerex.newgpsmonitor.models.CarModel;
import com.valrerex.newgpsmonitor.models.PointModel;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.valrerex.newgpsmonitor.widget.SlidingPaneLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	@ViewInject(R.id.slidingpanellayout)
	private SlidingPaneLayout slidingPaneLayout;

	@ViewInject(R.id.car_listView)
	private ListView car_listView;

	private CarAdapter carAdapter;
	private Fragment_Home fragment_Home;
	private Fragment_Order fragment_Order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);

		// A new list is created on each create, and the adapter and callbacks share this one
		// instance, so clearing and refilling it changes what the adapter shows.
		GPSMonitorApp.arrCarModel = new ArrayList<CarModel>();
		carAdapter = new CarAdapter(this, GPSMonitorApp.arrCarModel);
		car_listView.setAdapter(carAdapter);
		car_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCar(GPSMonitorApp.arrCarModel.get(position));
				slidingPaneLayout.closePane();
			}
		});

		fragment_Home = new Fragment_Home();
		fragment_Order = new Fragment_Order();
		showFragment(fragment_Home);

		GPSAppService.getInstance().getAllCars(new getAllCarsCallBack());
	}

	public SlidingPaneLayout getSlidingPaneLayout() {
		return slidingPaneLayout;
	}

	private void showFragment(Fragment fragment) {
		// If the fragment is already added, the replace is skipped, but the pane is still closed.
		if (!fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_content, fragment).commit();
		}
		slidingPaneLayout.closePane();
	}

	/** 选中车辆：设为当前车辆并获取最新位置 */
	private void selectCar(CarModel car) {
		// carModel and carid change at once, but pointModel keeps the previous car's point until
		// the reply arrives.
		GPSMonitorApp.carModel = car;
		GPSMonitorApp.carid = car.CarID;
		GPSAppService.getInstance().getOneNewGPS(car.CarID, new getOneNewGPSCallBack());
	}

	@OnClick(R.id.menu_home)
	public void menu_homeOnClick(View view) {
		showFragment(fragment_Home);
	}

	@OnClick(R.id.menu_order)
	public void menu_orderOnClick(View view) {
		showFragment(fragment_Order);
	}

	@OnClick(R.id.menu_chgpwd)
	public void menu_chgpwdOnClick(View view) {
		open(ChgPwdActivity.class);
	}

	@OnClick(R.id.menu_chgcar)
	public void menu_chgcarOnClick(View view) {
		open(ChgCarActivity.class);
	}

	@OnClick(R.id.menu_com)
	public void menu_comOnClick(View view) {
		open(ComActivity.class);
	}

	@OnClick(R.id.menu_fau)
	public void menu_fauOnClick(View view) {
		open(FauActivity.class);
	}

	@OnClick(R.id.menu_sysupdata)
	public void menu_sysupdataOnClick(View view) {
		open(SysUpdataActivity.class);
	}

	/**
	 * Closes the menu before starting the screen; the opened screen enters with push_down_in while
	 * this one keeps its place.
	 */
	private void open(Class<?> cls) {
		slidingPaneLayout.closePane();
		startActivity(new Intent(this, cls));
		overridePendingTransition(R.anim.push_down_in, R.anim.keep);
	}

	private void netClose() {
		Handler handler = new Handler(new NetCloseHandlerCallback(this));
		handler.sendEmptyMessage(0);
	}

	/** 用户的车辆列表 */
	private class getAllCarsCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			if ("-1".equals(result)) {
				netClose();
				return;
			}
			try {
				// The list reply is unwrapped by one character at each end, like the command
				// replies, and then parsed as an array.
				result = result.substring(1, result.length() - 1).replace("\\", "");
				JSONArray jsonArray = new JSONArray(result);
				// The list is cleared before refilling, so repeated loads do not duplicate cars.
				GPSMonitorApp.arrCarModel.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					CarModel car = new CarModel();
					car.CarID = jsonObj.getString("id");
					car.CarNO = jsonObj.getString("carName");
					// Only "1" counts as online; any other value, such as "0", gives the offline
					// label.
					car.online = "1".equals(jsonObj.getString("online")) ? "在线" : "离线";
					car.CarTeam = jsonObj.getString("team");
					GPSMonitorApp.arrCarModel.add(car);
				}
				carAdapter.setUpdateData(GPSMonitorApp.arrCarModel);
				carAdapter.notifyDataSetChanged();
				// With an empty list no car is selected and pointModel is left unchanged.
				if (GPSMonitorApp.arrCarModel.size() > 0) {
					selectCar(GPSMonitorApp.arrCarModel.get(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			netClose();
		}
	}

	/** 当前车辆的最新位置 */
	private class getOneNewGPSCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			if ("-1".equals(result)) {
				netClose();
				return;
			}
			try {
				// Point replies are stripped by two characters at each end, as in the map screens.
				result = result.substring(2, result.length() - 2).replace("\\", "");
				PointModel pointModel = new PointModel(new JSONObject(result));
				// The detach runs at once through executePendingTransactions, so the order
				// fragment tears down while the old point is still set, then attaches again with
				// the new point. Otherwise the point is only swapped.
				if (fragment_Order.isResumed()) { // 指令页先按旧车辆暂停，再按新车辆重新加载
					getSupportFragmentManager().beginTransaction().detach(fragment_Order).commit();
					getSupportFragmentManager().executePendingTransactions();
					GPSMonitorApp.pointModel = pointModel;
					getSupportFragmentManager().beginTransaction().attach(fragment_Order).commit();
				}
				GPSMonitorApp.pointModel = pointModel;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			netClose();
		}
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
