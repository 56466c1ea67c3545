/*
 * Application subclass that acts as process-wide shared state: its public static fields hold the
 * current car, point, ad and car-list data for other classes to read and write. On creation it
 * publishes itself in mApp, initializes the Baidu map SDK and asks GPSAppService for its instance
 * with this context.
 */
package com.valrerex.newgpsmonitor;

import com.allthelucky.common.view.network.NetworkApp;
import com.baidu.mapapi.SDKInitializer;
import com.valrerex.newgpsmonitor.models.AdModel;
import com.valrerex.newgpsmonitor.models.CarInfoModel;
import com.valrerex.newgpsmonitor.models.CarModel;
import com.valrerex.newgpsmonitor.models.DuitangInfo;
import com.valrerex.newgpsmonitor.models.PointModel;
import com.valrerex.newgpsmonitor.service.GPSAppService;

import java.util.ArrayList;
import java.util.HashMap;

public class GPSMonitorApp extends NetworkApp{
	public static GPSMonitorApp mApp=null;
	public static CarModel carModel;
	public static CarInfoModel carInfoModel;
	public static PointModel pointModel;
	public static ArrayList<AdModel> arrAdModel;
	public static AdModel adModel;
	public static String carid = "0";
	public static ArrayList<CarModel> arrCarModel;
	public static HashMap<String, DuitangInfo> allDuitangInfo = new HashMap<String, DuitangInfo>();
	public static Boolean netCloseDialogIsShow =false;
	public void onCreate() {
		super.onCreate();
		mApp=this;
		// The Baidu SDK needs this call with the application context before any Baidu map view is
		// inflated, so it runs at process start ahead of every activity.
		SDKInitializer.initialize(this);
		GPSAppService.getInstanceReload(this);
	}
}
