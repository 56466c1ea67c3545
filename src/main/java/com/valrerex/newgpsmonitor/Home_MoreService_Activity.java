/*
 * Shows a grid of nearby-service shortcuts and decides each tap's destination from the device
 * language. When the default locale language is English, most buttons open an external map web
 * page through an ACTION_VIEW intent, and the hotel button opens NearbyGoogle_Activity instead.
 * For any other language, every button opens NearbyBaidu_Activity with a "searchcontext" string
 * extra that names the category. Views and click handlers are bound by xUtils injection in
 * onCreate. Every exit goes through the overridden finish, so leaving the screen plays the same
 * exit animation, and pause/resume report screen time to the analytics agent.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Locale;

public class Home_MoreService_Activity extends Activity {
	
	//加油站
	@ViewInject(R.id.near_menu_jiayou)
	View near_menu_jiayou;
	//交通队
	@ViewInject(R.id.near_menu_jiaotongdui)
	View near_menu_jiaotongdui;
	//4S店
	@ViewInject(R.id.near_menu_4s)
	View near_menu_4s;
	//银行
	@ViewInject(R.id.near_menu_yinhang)
	View near_menu_yinhang;
	//酒店
	@ViewInject(R.id.near_menu_jiudian)
	View near_menu_jiudian;
	//停车场
	@ViewInject(R.id.near_menu_tingchechang)
	View near_menu_tingchechang;
	//洗车店
	@ViewInject(R.id.near_menu_xiche)
	View near_menu_xiche;
	//维修
	@ViewInject(R.id.near_menu_xicheweixiu)
	View near_menu_xicheweixiu;
	//美装饰
	@ViewInject(R.id.near_menu_xichemeizhuangshi)
	View near_menu_xichemeizhuangshi;
	//改装
	@ViewInject(R.id.near_menu_xichegaizhuang)
	View near_menu_xichegaizhuang;
	//美容
	@ViewInject(R.id.near_menu_xichemeirong)
	View near_menu_xichemeirong;
	
	//返回
	@ViewInject(R.id.tvback)
	View tvback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_moreservice_activity);
		ViewUtils.inject(this);
		// Notifies the push agent that the app has started; each screen in this document makes the
		// same call in onCreate.
		PushAgent.getInstance(this).onAppStart();
	}
	//返回上一层
	@OnClick(R.id.tvback)
	public void tvbackOnClick(View v){
		// Calls the overridden finish below, so this button exits with the same animation.
		Home_MoreService_Activity.this.finish();
	}
	//离开动画
	public void finish() {
		super.finish();
		// This must come after super.finish to apply to this exit; the first id animates the
		// screen coming back into view and the second animates this one leaving.
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}
	//加油站
	@OnClick(R.id.near_menu_jiayou)
	public void near_menu_jiayouOnClick(View v){
		// Only the language code is compared, so "en" matches every English region, such as en_US
		// or en_GB, and no other language. The check runs on each tap rather than once per screen.
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			// In English the tap leaves the app: the system picks a handler for the web address,
			// and no category is passed along.
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			// Otherwise the category label is read from string resources and sent under the
			// "searchcontext" key, which the target screen must read back with that exact name.
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Activity_Gas_station));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//交通队
	@OnClick(R.id.near_menu_jiaotongdui)
	public void near_menu_jiaotongduiOnClick(View v){
		// Uses the same language split as the fuel handler; only the resource sent as
		// "searchcontext" differs.
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Activity_Traffic_Team));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//4S
	@OnClick(R.id.near_menu_4s)
	public void near_menu_4sOnClick(View v){
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			// Unlike the other categories, this search term is a literal rather than a string
			// resource, so it is the same text in every non-English locale.
			myBund.putString("searchcontext", "4S");
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//酒店
	@OnClick(R.id.near_menu_jiudian)
	public void near_menu_jiudianOnClick(View v){
		// The hotel button is the only one whose English path stays in the app.
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			// It opens NearbyGoogle_Activity with the same extra key and the same entry animation
			// as the non-English branch.
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyGoogle_Activity.class);
			Bundle myBund = new Bundle();
			// Both branches pass the same resource id, which resolves to the text for the current
			// locale.
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Activity_Hotels));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Activity_Hotels));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//银行
	@OnClick(R.id.near_menu_yinhang)
	public void near_menu_yinhangOnClick(View v){
		// Bank: in English it opens the external map page; in other languages it opens the in-app
		// search with the bank label.
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Activity_Bank));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//停车场
	@OnClick(R.id.near_menu_tingchechang)
	public void near_menu_tingchechangOnClick(View v){
		// Parking: same split, sending the parking-lot label.
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Activity_Parking_lot));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//洗车
	@OnClick(R.id.near_menu_xiche)
	public void near_menu_xicheOnClick(View v){
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			// The car-wash handler and the four car-care handlers below read resources named
			// without the _Activity_ infix that the earlier categories use.
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Car_Wash));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//维修
	@OnClick(R.id.near_menu_xicheweixiu)
	public void near_menu_xicheweixiuOnClick(View v){
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Vehicle_Maintenance));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//美装饰
	@OnClick(R.id.near_menu_xichemeizhuangshi)
	public void near_menu_xichemeizhuangshiOnClick(View v){
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Car_decoration));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//改装
	@OnClick(R.id.near_menu_xichegaizhuang)
	public void near_menu_xichegaizhuangOnClick(View v){
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Car_modification));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	//美容
	@OnClick(R.id.near_menu_xichemeirong)
	public void near_menu_xichemeirongOnClick(View v){
		String language=Locale.getDefault().getLanguage();
		if("en".equals(language)){
			Uri uri = Uri.parse("http://ditu.google.cn/"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri); 
			startActivity(it);
		}else{
			Intent currIntent = new Intent(Home_MoreService_Activity.this,
					NearbyBaidu_Activity.class);
			Bundle myBund = new Bundle();
			// The last car-care button follows the same pattern and sends the beauty label.
			myBund.putString("searchcontext", getResources().getString(R.string.home_MoreService_Automotive_beauty));
			currIntent.putExtras(myBund);
			// 开启界面
			startActivity(currIntent);
			//进入动画
			overridePendingTransition(R.anim.push_down_in, R.anim.keep);
		}
	}
	
	/**
	 * Together with onResume, this lets the analytics agent time each visit to this screen.
	 * Dropping either call would leave a session unclosed or never started.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 监测时长
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 监测时长
	}

}
