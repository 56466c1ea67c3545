/*
 * Feeds a list of CarModel entries to an Android list widget as rows of an icon, a plate line and
 * a status/team line. getView inflates a row layout only when no recycled view is supplied, and
 * keeps the row's child views in a ViewHolder stored as the view's tag. It picks the icon from the
 * car's online string and rewrites that string to match the device language before display.
 */
package com.valrerex.newgpsmonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.models.CarModel;

import java.util.List;
import java.util.Locale;

public class CarAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private List<CarModel> data;

	public CarAdapter(Context context, List<CarModel> data) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list reference; nothing here notifies observers, so rows already on screen
	 * keep the old data until the list redraws or is notified.
	 */
	public void setUpdateData(List<CarModel> data) {
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);

	}

	/**
	 * The id is the position, so it is not stable when the list changes.
	 */
	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs once per
		// row view rather than once per bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.slidingpane_car_adapter,
					null);
			holder = new ViewHolder();

			holder.ImageView01 = (ImageView) convertView
					.findViewById(R.id.ImageView01);

			holder.TextView01 = (TextView) convertView
					.findViewById(R.id.TextView01);

			holder.TextView02 = (TextView) convertView
					.findViewById(R.id.TextView02);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		String online = data.get(position).online;
		System.out.println("online+==" + online);
		// Only the exact string "离线" gets the car drawable; any other value, including null, gets
		// car2.
		if ("离线".equals(online)) {
			holder.ImageView01.setBackgroundResource(R.drawable.car);
		} else {
			holder.ImageView01.setBackgroundResource(R.drawable.car2);
		}
		String en = Locale.getDefault().getLanguage();
		// In English every value except "离线" is shown as "online". In other languages only
		// "Offline" and "online" are translated, so a value such as "Online" is shown unchanged.
		if ("en".equals(en)) {
			if ("离线".equals(online)) {
				online = "offline";
			} else {
				online = "online";
			}

		} else {
			if ("Offline".equals(online)) {
				online = "离线";
			} else if ("online".equals(online)) {
				online = "在线";
			}
		}

		holder.TextView01.setText(data.get(position).CarNO);
		// The second line is the status label, a full-width colon and the status, then a newline,
		// the team label, a colon and CarTeam.
		holder.TextView02.setText(convertView.getResources().getString(
				R.string.monitorActivity_Status)
				+ "："
				+ online
				+ "\n"
				+ convertView.getResources().getString(
						R.string.carAdapter_Motorcade)
				+ "：" + data.get(position).CarTeam);
		return convertView;
	}

	class ViewHolder {
		ImageView ImageView01;
		TextView TextView01;
		TextView TextView02;
		RadioButton radioButton1;
	}

}
