/*
 * Displays a web page in a WebView with JavaScript enabled. Link navigation stays inside the same
 * view, and a loading bar shows while each page loads. The page is loaded once in onCreate, and
 * the inner client toggles comment_loading_bar on page start and finish. The back button finishes
 * with the slide-down exit animation, and pause/resume report screen time to the analytics agent.
 */
package com.valrerex.newgpsmonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("SetJavaScriptEnabled")
public class Home_Violate_Activity extends Activity {
	
	@ViewInject(R.id.articlepagewebview_common)
	WebView articlepagewebview_common;

	@ViewInject(R.id.tvback)
	View tvback;
	
	@ViewInject(R.id.comment_loading_bar)
	View comment_loading_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_violate_activity);
		ViewUtils.inject(this);
		articlepagewebview_common.getSettings().setJavaScriptEnabled(true);
		articlepagewebview_common.setWebViewClient(new MyWebViewClient());
		articlepagewebview_common.loadUrl("http://app.eclicks.cn/violation2/webapp/index?appid=YOUR_APP_ID");
		PushAgent.getInstance(this).onAppStart();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 监测时长
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 监测时长
	}
	//返回上一层
	@OnClick(R.id.tvback)
	public void tvbackOnClick(View v){
		Home_Violate_Activity.this.finish();
	}
	//离开动画
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}
	
	class MyWebViewClient extends WebViewClient {

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps link taps inside this WebView instead
			// of handing them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hidden on finish and shown on start; a redirect chain can fire onPageStarted several
			// times before the bar disappears.
			comment_loading_bar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			comment_loading_bar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

	}

}
