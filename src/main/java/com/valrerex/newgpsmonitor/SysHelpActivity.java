package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.valrerex.newgpsmonitor.utiles.CurrentVersion;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class SysHelpActivity extends Activity {
	@ViewInject(R.id.syshelp_text)
	private TextView syshelp_text;
	@ViewInject(R.id.syshelp_text0)
	private TextView syshelp_text0;
	@ViewInject(R.id.tvback)
	View tvback;

	int currentCode;//显示当前软件版本号
	String currentName;//显示当前软件版本名
	NetworkImageIndicatorView imageIndicatorView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syshelp);
		ViewUtils.inject(this); // 注入view和事件

		try {
			currentCode = CurrentVersion.getVerCode(this);
			currentName = CurrentVersion.getVerName(this);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String s ="\n"+getResources().getString(R.string.app_name)+"V" + currentName +"\n";
		syshelp_text0.setText(s);

		String s1=getResources().getString(R.string.sysHelpActivity_Tips)
				+getResources().getString(R.string.sysHelpActivity_Dear_users)+"\n"
				+getResources().getString(R.string.sysHelpActivity_thanks);
		syshelp_text.setText(s1);
		
		imageIndicatorView = (NetworkImageIndicatorView) findViewById(R.id.fragment1_ad);
		imageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
            @Override
            public void onPosition(int position, int totalCount) {
            }
        });
		initView();
		PushAgent.getInstance(this).onAppStart();
	}
	
	private void initView() {
		List<String> urlList = new ArrayList<String>();
		urlList.add("http://www.gps-vendor.example:8080/gps/upload/adImages/1311190832525902.jpg");
		urlList.add("http://www.gps-vendor.example:8080/gps/upload/adImages/1311190833068062.jpg");
		urlList.add("http://www.gps-vendor.example:8080/gps/upload/adImages/1311190833284392.jpg");
		urlList.add("http://www.gps-vendor.example:8080/gps/upload/adImages/1311190833284393.jpg");
		imageIndicatorView.setupLayoutByImageUrl(urlList);
		imageIndicatorView.show();
		AutoPlayManager autoBrocastManager = new AutoPlayManager(imageIndicatorView);
		autoBrocastManager.setBroadcastEnable(false);
		autoBrocastManager.setBroadcastTimeIntevel(10*1000, 8*1000);// 设置滚动时间范围
		autoBrocastManager.loop();
	}
	@OnClick(R.id.tvback)
	public void tvbackOnClick(View v) {
		this.finish();
	}
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.keep, R.anim.push_down_out);// 设置切换效果，一个出去一个显示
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
