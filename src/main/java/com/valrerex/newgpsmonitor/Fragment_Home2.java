/*
 * Builds a home screen of tappable images and labels, caching the inflated layout in convertView
 * so that later onCreateView calls only detach and return it. ViewUtils.inject binds every
 * annotated field and every @OnClick handler, including the header menu and user buttons. Most
 * handlers open MonitorActivity; one opens the more-service screen and one the login screen. The
 * ad banner gets three image URLs, is started on an AutoPlayManager loop and is added to the
 * host's sliding pane layout with addIgnoredView. The fragment also acts as the touch listener of
 * its own root view.
 */
package com.valrerex.newgpsmonitor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.valrerex.newgpsmonitor.utiles.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Home2 extends Fragment implements View.OnTouchListener{

	/**
	 * Cached root view; a non-null value means setup has already run and must not be repeated.
	 */
	View convertView;
	
	NetworkImageIndicatorView imageIndicatorView;

	BitmapUtils bitmapUtils;
	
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
	
	@ViewInject(R.id.btn_menu_more)
	View bt_menu;
	@ViewInject(R.id.btn_user_info)
	View bt_user;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// onViewCreated receives the view that onCreateView returned, cached or new, so the
		// listener is set again on each call; setting it twice is harmless.
		view.setOnTouchListener(this);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Detaching is required because a view with a parent cannot be added to a new container.
		if (convertView != null) {
			// Reuse the view built earlier; detach it from its old parent first
			ViewGroup p = (ViewGroup) convertView.getParent(); 
			if (p != null) {
				p.removeView(convertView);
			}
		} else {
			convertView = inflater.inflate(R.layout.fragment_home2, container, false);
			// Binds all @ViewInject fields and @OnClick methods below; it needs the inflated view,
			// so it comes right after the inflate.
			ViewUtils.inject(this, convertView);

			// These defaults cover later display calls: a loading placeholder, a failure image,
			// and RGB_565 at 2 bytes per pixel.
			if (bitmapUtils == null) {
				bitmapUtils = BitmapHelp.getBitmapUtils(getActivity()
						.getApplicationContext());
				bitmapUtils.configDefaultLoadingImage(R.drawable.none);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			}
			
			imageIndicatorView = (NetworkImageIndicatorView) convertView
					.findViewById(R.id.fragment1_ad);
			imageIndicatorView
					.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
						@Override
						public void onPosition(int position, int count) {
						}
					});
			// initView must run after imageIndicatorView is assigned; the cast on the next line
			// requires MainActivity as the host.
			initView();
			((MainActivity)getActivity()).getSlidingPaneLayout().addIgnoredView(imageIndicatorView);
		}
		
		return convertView;
	}
		

	@OnClick(R.id.limit_imageView)
	public void limit_imageViewOnClick(View v) {
		
		startActivity(new Intent(getActivity(), MonitorActivity.class));
		getActivity().overridePendingTransition(R.anim.push_down_in,  R.anim.keep);
		
	}
	
	/**
	 * Three other tap targets below also lead to MonitorActivity.
	 */
	@OnClick(R.id.traffic_imageView)
	public void traffic_imageViewOnClick(View v) {
		startActivity(new Intent(getActivity(), MonitorActivity.class));
		getActivity().overridePendingTransition(R.anim.push_down_in,  R.anim.keep);
	}
	
	@OnClick(R.id.moreservice_imageView)
	public void moreservice_imageViewOnClick(View v) {
		// The only handler here that opens the more-service screen.
		startActivity(new Intent(getActivity(), Home_MoreService_Activity.class));
		getActivity().overridePendingTransition(R.anim.push_down_in,  R.anim.keep);
	}
	
	@OnClick(R.id.monitor_textView)
	public void monitor_textViewOnClick(View v) {
		startActivity(new Intent(getActivity(), MonitorActivity.class));
		getActivity().overridePendingTransition(R.anim.push_down_in,  R.anim.keep);
	}
	
	@OnClick(R.id.photo_textView)
	public void photo_textViewOnClick(View v) {
		startActivity(new Intent(getActivity(), MonitorActivity.class));
		getActivity().overridePendingTransition(R.anim.push_down_in,  R.anim.keep);
	}

	private void initView() {
		List<String> urlList = new ArrayList<String>();
		urlList.add("http://www.gps-ads.example:8080/gps/upload/adImages/1311190832525902.jpg");
		urlList.add("http://www.gps-ads.example:8080/gps/upload/adImages/1311190833068062.jpg");
		urlList.add("http://www.gps-ads.example:8080/gps/upload/adImages/1311190833284392.jpg");
		imageIndicatorView.setupLayoutByImageUrl(urlList);

		imageIndicatorView.show();

		AutoPlayManager autoBrocastManager = new AutoPlayManager(
				imageIndicatorView);
		autoBrocastManager.setBroadcastEnable(false);
		autoBrocastManager.setBroadcastTimeIntevel(10000, 8000);
		autoBrocastManager.loop();
	}
	

	/**
	 * Tap on the header menu button opens the host's sliding pane.
	 */
	@OnClick(R.id.btn_menu_more)
	public void bt_menuOnClick(View view) {
		((MainActivity)getActivity()).getSlidingPaneLayout().openPane();
	}

	@OnClick(R.id.btn_user_info)
	public void bt_userOnClick(View view) {
		startActivity(new Intent(getActivity(), LoginActivity.class));
		getActivity().overridePendingTransition(R.anim.push_left_in,  R.anim.keep);
	}

	// Consume all touches so they do not reach views underneath this fragment
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true also claims the gesture from its down event; child views that handle a
		// touch still get it first, so only touches they leave unhandled reach here.
		return true;
	}
	

}
