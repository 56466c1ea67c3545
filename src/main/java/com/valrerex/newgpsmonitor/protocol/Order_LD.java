/*
 * Implements the order interface for a device family that supports none of the commands. Every
 * method, including the two that take a message, only shows the shared not-supported toast and
 * sends nothing. Callers can therefore call any command without a capability check, and the only
 * effect is a short message on the given activity.
 */
package com.valrerex.newgpsmonitor.protocol;

import android.app.Activity;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.models.PointModel;

/**
 * LD设备协议，所有指令均提示设备不支持
 */
public class Order_LD implements OrderInterface{
	/**
	 * Used only as the context for the toast and for looking up its resource string.
	 */
	private Activity activity;
	private String simNo;//车上所绑定的GPS设备卡号
	
	/**
	 * Only the SIM number is copied from the point model. The car ID is not read, unlike the JY
	 * protocol, which sends commands by car ID.
	 */
	public Order_LD(Activity iactivity,PointModel ipointmodel){
		activity = iactivity;
		simNo = ipointmodel.SimNO;
	}
	
	
	@Override
	public void opt_KZDKYD() {// 断开油电
		// Control commands are refused too. No request is made, so no response callback or
		// network-loss handling is involved.
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_KZHFYD() {// 恢复油电
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_KZSZFD() {// 设置防盗
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_KZQXFD() {// 取消防盗
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_KZSBCQ() {// 设备重启
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_KZFWMM() {// 复位密码
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_KZHFCCSZ() {// 恢复出厂设置
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public void opt_CXIPPORT() {// 查询IP端口
		// Query commands give the same toast as every other command, so the message does not say
		// which command was refused.
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXSCJD() {// 查询上传间隔
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXZDXH() {// 查询终端信号
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXBJHM() {// 查询报警号码
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXZDYE() {// 查询终端余额
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXLC() {//查询里程
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXZDBB() {//查询终端版本
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public void opt_SZIPPORT() {// 设置IP端口
		// Set commands are refused without opening an input dialog, so nothing is collected from
		// the user.
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZSCJD() {// 设置上传间隔
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZZDXH() {// 设置终端信号
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZBJHM() {// 设置报警号码
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZSCBJHM() {// 删除报警号码
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZGLYHM() {// 设置管理员号码
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZXGGLYMM() {// 修改管理员密码
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZRQSJ() {// 设置日期时间
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZLXJG() {// 设置拉线间隔
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZZFMS() {// 设置振动敏感
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_SZDZWL() {// 设置电子围栏
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public void opt_CXCQTP() {// 查询车前图片
		// Picture and video requests show the toast instead of opening the photo or video screens.
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXCNTP() {// 查询车内图片
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXCQSP() {// 查询车前视频
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_CXCNSP() {// 查询车内视频
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

	
	@Override
	public void opt_XFXX(String msg) {// 下发信息
		// msg is ignored, so even a non-empty message is refused.
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void opt_XFWZDH(String msg) {//下发位置到导航
		// msg is ignored here, so a null or empty value does not open a point-picking screen
		// either.
		Toast.makeText(activity,activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
	}

}
