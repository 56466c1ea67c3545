package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.os.Bundle;

import com.allthelucky.common.view.ImageIndicatorView;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.valrerex.newgpsmonitor.models.DuitangInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Network_ImageIndicator_Activity extends Activity{
	private NetworkImageIndicatorView imageIndicatorView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator_network);
		imageIndicatorView = (NetworkImageIndicatorView) findViewById(R.id.network_indicate_view);
		imageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
            @Override
            public void onPosition(int position, int totalCount) {
            }
        });
		imageIndicatorView.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {

            @Override
            public void onPosition(int position, int totalCount) {
            }
        });
		String url = getIntent().getExtras().getString("temp_url");
		initView(url);
	}

	private void initView(String url) {
		int curr = 0;
		List<String> urlList = new ArrayList<String>();
		HashMap<String, DuitangInfo> map = GPSMonitorApp.allDuitangInfo;
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String _key = it.next();
			DuitangInfo mDuitangInfo = map.get(_key);
			if(_key.equals(url)){
				curr = urlList.size();
			}
			urlList.add(mDuitangInfo.getIsrc());
		}
		
			
		imageIndicatorView.setupLayoutByImageUrl(urlList);
		imageIndicatorView.setCurrentItem(curr);
		imageIndicatorView.show();
	}
}
