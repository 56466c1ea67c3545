/*
 * Builds the picker from every City row whose parent is nonzero, in database order, so each list
 * position maps directly onto the same index in citys. The asset is loaded into the database on
 * each create, before the rows are read.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrerex.newgpsmonitor.models.City;
import com.valrerex.newgpsmonitor.utiles.SysDbUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：城市表 citys 由 assets/city.txt 生成，选中后保存为 curr_city 并返回
 */
public class GetAddressInfo_Activity extends Activity {
	@ViewInject(R.id.city_listView)
	ListView city_listView;
	@ViewInject(R.id.tvback)
	View tvback;

	List<String> citys = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getaddressinfo);
		ViewUtils.inject(this);
		DbUtils db = SysDbUtils.InitSysDbUtils(this);
		SysDbUtils.getFromAssets("city.txt", db);
		for (City city : db.findAll(City.class)) {
			// Rows with parent 0 are skipped, so they never show up in the list or in citys.
			if (city.parent != 0)// 省份下的城市
				citys.add(city.name);
		}
		city_listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, citys));
		city_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String curr_city = citys.get(position);
				// commit writes synchronously, so the saved city is already stored when the caller
				// gets RESULT_OK.
				getSharedPreferences("user_files", Context.MODE_PRIVATE).edit().putString("curr_city", curr_city).commit();
				setResult(RESULT_OK, new Intent().putExtra("curr_city", curr_city));
				finish();
			}
		});
	}

	@OnClick(R.id.tvback)
	public void tvbackOnClick(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.push_down_out);
	}
}
