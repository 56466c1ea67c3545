/*
 * Implements the order interface for a device type that supports none of its commands. Every opt_
 * method does the same thing: it shows a short toast with the "device does not support" string,
 * taken from the stored activity's resources, and sends nothing to the device. The constructor has
 * to run first, because it stores the activity that each method uses for both the toast and the
 * string lookup. The SIM number is copied from the point model but no method reads it.
 */
package com.valrerex.newgpsmonitor.protocol;

import android.app.Activity;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.models.PointModel;

/**
 * Each opt_ method here rejects its command locally, so a caller that picks this implementation
 * never reaches the network or SMS.
 */
public class Order_YG implements OrderInterface{
	@SuppressWarnings("unused")
	private String simNo;
	/**
	 * Used as the toast context and resource source in every method, so it must stay valid for as
	 * long as this object is used.
	 */
	private Activity activity;
	/**
	 * point must not be null, because its SimNO field is read here; the activity is kept by
	 * reference, not copied.
	 */
	public Order_YG(Activity context, PointModel point){
		this.activity = context;
		this.simNo = point.SimNO;
	}

	/**
	 * Toast.makeText needs a thread with a Looper, usually the main thread, so this method and
	 * every other one here should be called from the UI.
	 */
	public void opt_KZDKYD(){
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_KZHFYD() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_KZSZFD() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_KZQXFD() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_KZSBCQ() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_KZFWMM() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_KZHFCCSZ() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXIPPORT() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXSCJD() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXZDXH() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXBJHM() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXZDYE() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXLC() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXZDBB() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The setting commands are refused in the same way as the query commands above them, with the
	 * same message and no change on the device.
	 */
	public void opt_SZIPPORT() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZSCJD() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZZDXH() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZBJHM() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZSCBJHM() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZGLYHM() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZXGGLYMM() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZRQSJ() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZLXJG() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZZFMS() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_SZDZWL() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The remaining commands follow the same pattern, so every opt_ call on this type ends in the
	 * same toast and nothing else.
	 */
	public void opt_CXCQTP() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXCNTP() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXCQSP() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	public void opt_CXCNSP() {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	/**
	 * msg is ignored; the text is neither sent nor checked, so null or empty input behaves the
	 * same as any other.
	 */
	public void opt_XFXX(String msg) {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	/**
	 * As with opt_XFXX, the msg argument has no effect on the result.
	 */
	public void opt_XFWZDH(String msg) {
		Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

}
