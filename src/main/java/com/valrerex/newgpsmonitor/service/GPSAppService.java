/*
 * Wraps the app's HTTP calls to its tracking server and to a few public map and weather services,
 * with each response handed to the caller's RequestCallBack<String>. All state that matters is
 * static and shared by every caller: the singleton, the HttpUtils client, the server base URLs and
 * the session cookie store. getInstance builds the client once for the built-in host.
 * getInstanceReload rebuilds the URLs and the client from the host and port saved in preferences.
 * Each method that targets BASE_URL builds a POST or GET, adds an English Accept-Language header
 * unless the device language is Chinese, and installs the cookie store captured by saveCookie
 * before sending.
 */
package com.valrerex.newgpsmonitor.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.newgpsmonitor.GPSMonitorApp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Apart from httpBaidu, every field is static, so a new instance from getInstanceReload changes
 * what all earlier callers see through those fields.
 */
public class GPSAppService {
	/**
	 * Application context set by both factory methods; here it is only used to build the
	 * PreferencesCookieStore.
	 */
	private static Context mAppContext;
	/**
	 * getInstance creates this only while it is null, whereas getInstanceReload overwrites it
	 * every time.
	 */
	private static GPSAppService Service = null;
	/**
	 * Shared client used by every request method except getCurrentCityWeather; either factory can
	 * replace it, so a reference obtained from getHttpUtils can go stale after a reload.
	 */
	private static HttpUtils http;
	/**
	 * Preference-backed store seeded with a marker cookie; it is the store installed on http at
	 * construction, before any request swaps in cookieStore.
	 */
	private static PreferencesCookieStore preferencesCookieStore;
	/**
	 * Both URLs can be rebuilt by getInstanceReload from the saved host and port; relative paths
	 * are appended to BASE_URL, so it has to keep its trailing slash.
	 */
	public static String LOCATION_URL = "http://www.gps-tracker.example:8080/weiapi/location.jsp";
	public static String BASE_URL = "http://www.gps-tracker.example:8080/gps/";
	public static String appName = "WebGPSMonitor.apk";
	/**
	 * Device language from the most recent request; it is rewritten on every call and only
	 * compared with "zh".
	 */
	private static String langage = "";
	/**
	 * Separate client on which this class configures no cookie store, used only for the weather
	 * lookup; each new instance gets a fresh one.
	 */
	private HttpUtils httpBaidu = new HttpUtils();
	/**
	 * Holds the "user_files" preferences that getInstanceReload reads the server host and port
	 * from.
	 */
	private static SharedPreferences spreferences;
	/**
	 * Session cookies captured by saveCookie; null until saveCookie runs and again after
	 * getInstanceReload, yet every server request installs it on http.
	 */
	private static CookieStore cookieStore;

	/**
	 * Returns the static client, which is null until one of the factory methods has run.
	 */
	public HttpUtils getHttpUtils() {
		return http;
	}

	/**
	 * Built from the current BASE_URL on each call, so it follows a reload; it is the same address
	 * getVersion requests.
	 */
	public static String getVersionUrl() {
		return BASE_URL + "version.json";
	}

	/**
	 * The download base is the current BASE_URL itself, trailing slash included.
	 */
	public static String getdownUrl() {
		return BASE_URL;
	}

	/**
	 * Lazily builds the singleton for the built-in host. Later calls return the same object and
	 * never reread preferences, so picking up a host change needs getInstanceReload.
	 */
	public static GPSAppService getInstance() {
		if (Service == null) {
			Service = new GPSAppService();
			mAppContext = GPSMonitorApp.mApp.getApplicationContext();
			preferencesCookieStore = new PreferencesCookieStore(mAppContext);
			// Marker cookie whose value is the host; its domain and the /gps path make it match
			// requests under the default BASE_URL.
			BasicClientCookie cookie = new BasicClientCookie("GPSAppService",
					"www.gps-tracker.example");
			cookie.setDomain("www.gps-tracker.example");
			cookie.setPath("/gps");
			preferencesCookieStore.addCookie(cookie);
			// The client decodes response text as UTF-8 and starts out with the preference-backed
			// store as its cookie store.
			http = new HttpUtils();
			http.configResponseTextCharset("UTF-8");
			http.configCookieStore(preferencesCookieStore);
		}

		return Service;
	}

	/**
	 * Always replaces the singleton, even when one exists. It drops the saved session, clears the
	 * shared HttpUtils cache, then rebuilds the URLs and client from "user_files", falling back to
	 * the built-in host and port 8080.
	 */
	public static GPSAppService getInstanceReload(Context context) {
		// The old session store is emptied before the reference is dropped, so no leftover
		// reference to it still carries the old cookies.
		if (cookieStore != null) {
			cookieStore.clear();
			cookieStore = null;
		}
		// Clears the static HttpUtils cache, so entries held from the old server are gone before
		// the base URL changes.
		HttpUtils.sHttpCache.clear();
		spreferences = context.getSharedPreferences("user_files",
				Context.MODE_PRIVATE);
		String serviceip = spreferences.getString("user_serviceip",
				"www.gps-tracker.example");
		String serviceport = spreferences.getString(
				"user_serviceport", "8080");
		BASE_URL = "http://" + serviceip + ":" + serviceport + "/gps/";
		LOCATION_URL = "http://" + serviceip + ":" + serviceport
				+ "/weiapi/location.jsp";
		Service = new GPSAppService();
		mAppContext = GPSMonitorApp.mApp.getApplicationContext();
		preferencesCookieStore = new PreferencesCookieStore(mAppContext);
		// The marker cookie now uses the configured host as both its value and its domain.
		BasicClientCookie cookie = new BasicClientCookie("GPSAppService",
				serviceip);
		cookie.setDomain(serviceip);
		cookie.setPath("/gps");
		preferencesCookieStore.addCookie(cookie);
		// This is a fresh client, so any client handed out earlier by getHttpUtils is still the
		// old one.
		http = new HttpUtils();
		http.configResponseTextCharset("UTF-8");
		http.configCookieStore(preferencesCookieStore);
		return Service;
	}

	/**
	 * Plain concatenation with no slash handling: "login/loginm" becomes BASE_URL followed
	 * directly by "login/loginm".
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	/**
	 * The value passed as code is sent unchanged under pwdHashed; nothing here hashes it.
	 */
	public void login(String username, String code,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("pwdHashed", code);
		langage = Locale.getDefault().getLanguage();
		// Only a device language of exactly "zh" leaves the header off; "en" and "fr" alike ask
		// for en-US. Every server method below applies the same rule.
		if (!"zh".equals(langage)) {
			System.out.println("不是中文");
			params.addHeader("Accept-Language", "en-US");
		}
		// Installs the session store from saveCookie before sending; until saveCookie has run,
		// this passes null.
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("login/loginm"), params,
				listener);
	}

	/**
	 * Sends no body fields, only the optional language header and whatever cookies are installed.
	 */
	public void getUserTypem(RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("login/getUserTypem"),
				params, listener);
	}

	/**
	 * The old password goes under pwdHashed and the new one under code.
	 */
	public void changePwd(String oldpwd, String newpwd,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pwdHashed", oldpwd);
		// 新密码
		params.addBodyParameter("code", newpwd);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("login/changePwdm"), params,
				listener);
	}

	/**
	 * All three values are posted as given to login/updUserm; nothing is checked here.
	 */
	public void changeCarUser(String carId, String carName, String simcardId,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("carId", carId);
		params.addBodyParameter("carName", carName);
		params.addBodyParameter("simcardId", simcardId);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("login/updUserm"), params,
				listener);
	}

	/**
	 * Short registration form. The overload below posts to the same endpoint with six jz fields
	 * added, so those fields are absent from this request.
	 */
	public void regCarm(String carName, String teamName, String simcardId,
			String moduleId, String xyType, RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("carName", carName);
		params.addBodyParameter("teamName", teamName);
		params.addBodyParameter("simcardId", simcardId);
		params.addBodyParameter("moduleId", moduleId);
		params.addBodyParameter("xyType", xyType);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("login/regCarm"), params,
				listener);
	}

	/**
	 * Same endpoint and the same first five fields, in the same order, as the short overload, plus
	 * the six jz values passed through unchanged.
	 */
	public void regCarm(String carName, String teamName, String simcardId,
			String moduleId, String xyType, String jzname, String jzsr,
			String jzphone, String jzzy, String jzaddr, String jzuse,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("carName", carName);
		params.addBodyParameter("teamName", teamName);
		params.addBodyParameter("simcardId", simcardId);
		params.addBodyParameter("moduleId", moduleId);
		params.addBodyParameter("xyType", xyType);
		params.addBodyParameter("jzname", jzname);
		params.addBodyParameter("jzsr", jzsr);
		params.addBodyParameter("jzphone", jzphone);
		params.addBodyParameter("jzzy", jzzy);
        params.addBodyParameter("jzaddr", jzaddr);
        params.addBodyParameter("jzuse", jzuse);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("login/regCarm"), params,
				listener);
	}

	/**
	 * Posts to its own endpoint and adds the password under pwdHashed, the same field name login
	 * uses.
	 */
	public void regCarm_orge(String carName, String teamName, String simcardId,
			String moduleId, String xyType, String password,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("carName", carName);
		params.addBodyParameter("teamName", teamName);
		params.addBodyParameter("simcardId", simcardId);
		params.addBodyParameter("moduleId", moduleId);
		params.addBodyParameter("xyType", xyType);
		params.addBodyParameter("pwdHashed", password);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("login/regCarm_orge"),
				params, listener);
	}

	/**
	 * The timestamp is the current epoch time in milliseconds as a decimal string, so requests
	 * sent a millisecond or more apart never have identical bodies.
	 */
	public void getAllCars(RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("track/track/listMyCars.action"), params,
				listener);
	}

	/**
	 * Same timestamp field as getAllCars, but posted to trackingCars.action.
	 */
	public void getNewGPS(RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("track/track/trackingCars.action"), params,
				listener);
	}

	/**
	 * Asks for a single car, posted under the field name id, together with the usual timestamp.
	 */
	public void getOneNewGPS(String carId, RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", carId);
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("track/track/trackCarOn.action"), params,
				listener);
	}

	/**
	 * The four command fields are forwarded verbatim; nothing here validates them.
	 */
	public void sendCommand(String carId, String commandType, String commandName,
			String commandValue, RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("carId", carId);
		params.addBodyParameter("commandType", commandType);
		params.addBodyParameter("commandName", commandName);
		params.addBodyParameter("commandValue", commandValue);
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("command/sendCmd"), params,
				listener);
	}

	/**
	 * Sends only a timestamp; the request is identified by the installed session cookies.
	 */
	public void getCommandMsg(RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("command/getRecMsg"), params,
				listener);
	}

	/**
	 * carCommandType is fixed at "1" on every call, and the key is sent as carCommandMessage.
	 */
	public void sendCommandMsg(String carId, String commandkey,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", carId);
		params.addBodyParameter("carCommandMessage", commandkey);
		params.addBodyParameter("carCommandType", "1");
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("track/track/sendCommandMsg.action"), params,
				listener);
	}

	/**
	 * sendGetPhotoOrder uses the same carId and cameraId fields and adds picSeq, posting to
	 * getPhoto.action instead.
	 */
	public void sendCaptureOrder(String carId, String cameraId, String captureSize,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("carId", carId);
		params.addBodyParameter("cameraId", cameraId);
		params.addBodyParameter("captureSize", captureSize);
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("track/photo/captureOne.action"), params,
				listener);
	}

	public void sendGetPhotoOrder(String carId, String cameraId,
			String picSeq, RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("carId", carId);
		params.addBodyParameter("cameraId", cameraId);
		params.addBodyParameter("picSeq", picSeq);
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("track/photo/getPhoto.action"), params,
				listener);
	}

	/**
	 * Uses the fixed command code AL01, and param appends ".2" to the stream type; for example,
	 * streamType "1" gives param "1.2".
	 */
	public void sendCarVideoCommand(String carId, String streamType,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", carId);
		params.addBodyParameter("command", "AL01");
		params.addBodyParameter("param", streamType + ".2");
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("track/track/sendCommand.action"), params,
				listener);
	}

	/**
	 * Takes the same car and stream inputs as sendCarVideoCommand, but sends them as dever_id and
	 * video_id to a different endpoint.
	 */
	public void sendGetVideoCommand(String carId, String streamType,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("dever_id", carId);
		params.addBodyParameter("video_id", streamType);
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("car/carvideos/getvideo.action"), params,
				listener);
	}

	/**
	 * The terminal id is posted under the field name id, the same name getObdFault uses for a car
	 * id.
	 */
	public void getObdInfo(String terminalId, RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", terminalId);
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("obd/obddiagnosis/getCarConditionsByCarId.action"),
				params, listener);
	}

	public void getObdFault(String carId, RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", carId);
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				getAbsoluteUrl("obd/obdfault/getObdFaultByCarId.action"),
				params, listener);
	}

	/**
	 * Sends only a timestamp to sendAd/getJson.action.
	 */
	public void getAd(RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("sendAd/getJson.action"),
				params, listener);
	}

	/**
	 * Reverse geocoding places ry first and rx second, joined by a comma and an encoded space; rx
	 * "116.4" and ry "39.9" give location=39.9,%20116.4. The catch only sees exceptions thrown
	 * synchronously here and does not notify the listener.
	 */
	public void getAddress(String rx, String ry, RequestCallBack<String> listener) {
		// Xml返回的数据
		try {
			// 参数中的key为在百度开放平台注册应用到得key
			String Server_url = "http://api.map.baidu.com/geocoder?output=xml&location="
					+ ry
					+ ",%20"
					+ rx
					+ "&key=YOUR_BAIDU_MAP_KEY";
			// Even this external call goes through the shared client with the session store
			// installed.
			http.configCookieStore(cookieStore);
			http.send(HttpRequest.HttpMethod.POST, Server_url, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same ry,rx order as getAddress; the result language is fixed to zh-CN whatever the
	 * device locale.
	 */
	public void getGoogleAddress(String rx, String ry, RequestCallBack<String> listener) {
		try {
			String Server_url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
					+ ry + "," + rx + "&sensor=true&language=zh-CN";
			http.configCookieStore(cookieStore);
			http.send(HttpRequest.HttpMethod.POST, Server_url, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the geocoders, x takes rx and y takes ry; from and to are fixed values.
	 */
	public void getBaiduRPoint(String rx, String ry, RequestCallBack<String> listener) {
		// 坐标转换
		try {
			String Server_url = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="
					+ rx + "&y=" + ry;
			http.configCookieStore(cookieStore);
			http.send(HttpRequest.HttpMethod.POST, Server_url, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Server-side lookup in which rx is sent as lng and ry as lat, which matches the ry,rx order
	 * used by the external geocoders.
	 */
	public void getAddressByPoint(String moduleid, String rx, String ry,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("moduleid", moduleid);
		params.addBodyParameter("lng", rx);
		params.addBodyParameter("lat", ry);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("/positionAction/getLocation"),
				params, listener);
	}

	/**
	 * GET to a fixed URL, with no parameters or headers added.
	 */
	public void getCurrentCityName(String rx, RequestCallBack<String> listener) {
		try {
			String Server_url = "http://www.google.com/loc/json";
			http.configCookieStore(cookieStore);
			http.send(HttpRequest.HttpMethod.GET, Server_url, listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the separate httpBaidu client, so neither the shared client nor its session cookies are
	 * involved; the charset is set to UTF-8 again on every call.
	 */
	public void getCurrentCityWeather(String location, RequestCallBack<String> listener) {
		// 参数中的ak为在百度开放平台注册应用到得key
		httpBaidu.configResponseTextCharset("UTF-8");
		try {
			// URLEncoder form-encodes the location in UTF-8, so a space becomes "+"; its checked
			// encoding exception is why this sits inside the try.
			String Server_url = "http://api.map.baidu.com/telematics/v3/weather?location="
					+ URLEncoder.encode(location, "UTF-8") + "&output=json&ak=YOUR_BAIDU_AK";
			httpBaidu.send(HttpRequest.HttpMethod.POST, Server_url, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forward geocoding: the city name is UTF-8 form-encoded into address and fetched with GET
	 * through the shared client.
	 */
	public void getCurrentCityCenter(String cityname,
			RequestCallBack<String> listener) {
		// 参数中的ak为在百度开放平台注册应用到得key
		try {

			String Server_url = "http://api.map.baidu.com/geocoder/v2/?address="
					+ URLEncoder.encode(cityname, "UTF-8") + "&output=json&ak=YOUR_BAIDU_AK";
			http.configCookieStore(cookieStore);
			http.send(HttpRequest.HttpMethod.GET, Server_url, listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The title goes under bt and the content under nr; tjComadvice uses the same fields on a
	 * different endpoint.
	 */
	public void tjFaultrep(String ftitle, String fcontent,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("bt", ftitle);
		params.addBodyParameter("nr", fcontent);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("sys/tjFaultrep.action"),
				params, listener);
	}

	public void tjComadvice(String ftitle, String fcontent,
			RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("bt", ftitle);
		params.addBodyParameter("nr", fcontent);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("sys/tjComadvice.action"),
				params, listener);
	}

	/**
	 * GET of version.json, the same address getVersionUrl returns; params carry only the optional
	 * header.
	 */
	public void getVersion(RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
        http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.GET,
				getAbsoluteUrl("version.json"), params, listener);
	}

	/**
	 * The _id argument is sent as LT_URL, and a timestamp is added as in the tracking calls.
	 */
	public void shareLvTu(String _id, String shareInfo, String shareType,
			String lv_dev_type, String lv_dev_Phoneno, String lv_dev_SysVersion,
			RequestCallBack<String> listener) {
		// LT_URL -要分享的旅途地址
		// LT_SHAREINFO -分享说明
		// LT_SHARETYPE - 分享的旅途类型
		// LT_DEV_TYPE - 手机型号
		// LT_DEV_PHONENO - 手机号码
		// LT_DEV_SYSVERSION - 系统版本号
		RequestParams params = new RequestParams();
		params.addBodyParameter("LT_URL", _id);
		params.addBodyParameter("LT_SHAREINFO", shareInfo);
		params.addBodyParameter("LT_SHARETYPE", shareType);
		params.addBodyParameter("LT_DEV_TYPE", lv_dev_type);
		params.addBodyParameter("LT_DEV_PHONENO", lv_dev_Phoneno);
		params.addBodyParameter("LT_DEV_SYSVERSION", lv_dev_SysVersion);
		params.addBodyParameter("timestamp",
				String.valueOf(new Date().getTime()));
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("lvtuShare/shareLvTu"),
				params, listener);
	}

	/**
	 * Paging and the timestamp go in the query string, not the body; page 3 requests
	 * lvtuShare/queryLvTu?curpage=3&timestamp= followed by the current milliseconds.
	 */
	public void queryLvTu(int currentPage, RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		// The logged time is read separately from the one put in the URL, so the two can differ.
		System.out.println("curpage  " + currentPage + "   时间： "
				+ String.valueOf(new Date().getTime()));
		http.configCookieStore(cookieStore);
		http.send(
				HttpRequest.HttpMethod.GET,
				getAbsoluteUrl("lvtuShare/queryLvTu?curpage=" + currentPage
						+ "&timestamp=" + String.valueOf(new Date().getTime())),
				params, listener);
	}

	/**
	 * Posts the given value under no; apart from the optional header, nothing else is sent.
	 */
	public void delLvTuByUrl(String no, RequestCallBack<String> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("no", no);
		langage = Locale.getDefault().getLanguage();
		if (!"zh".equals(langage)) {
			params.addHeader("Accept-Language", "en-US");
		}
		http.configCookieStore(cookieStore);
		http.send(HttpRequest.HttpMethod.POST, getAbsoluteUrl("lvtuShare/delLvTu"), params,
				listener);
	}

	/**
	 * Copies the cookie store of the client's underlying DefaultHttpClient, which holds cookies
	 * from earlier responses, into the static cookieStore. It logs each cookie name and reinstalls
	 * the store; every server method then installs this store before sending. The cast throws if
	 * getHttpClient returns any other client type.
	 */
	public void saveCookie() {
		System.out.println("保存会话：");
		DefaultHttpClient client = (DefaultHttpClient) http.getHttpClient();
		cookieStore = client.getCookieStore();
		List<Cookie> cookies = cookieStore.getCookies();
		for (Cookie cookie : cookies) {
			System.out.println(cookie.getName());
        }
		http.configCookieStore(cookieStore);
		}

	/**
	 * Goes to a fixed host and port rather than BASE_URL, with all values placed straight into the
	 * query string. It never calls configCookieStore, so the request uses whatever store http had
	 * installed last.
	 */
	public void syncDevice(String deviceId, String userMobile, String terminalMobile,
			RequestCallBack<String> listener) {
		try {
			String Server_url = "http://203.0.113.10:6163/&cmd=syncDevice&deviceid="+ deviceId+"&usermobile="+userMobile+ "&termobile="+terminalMobile;
			http.send(HttpRequest.HttpMethod.GET, Server_url, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
