/*
 * Variant of the command screen that sends most commands straight through
 * GPSAppService.sendCommand, using the car id and a fixed command code instead of a protocol
 * object. onResume still chooses an OrderInterface from the module id prefix and, for JY devices,
 * starts the 3-second reply polling that onPause stops; here orderif is used only for the HQ
 * unregister step. Alarm and administrator numbers are entered in dialogs that check input length
 * before sending. sendCommandCallBack turns each send result into a success or failure toast, and
 * getCommandMsgCallBack shows polled replies in the shared AlertDialog.
 */
package com.valrerex.newgpsmonitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.protocol.OrderInterface;
import com.valrerex.newgpsmonitor.protocol.Order_HQ;
import com.valrerex.newgpsmonitor.protocol.Order_JY;
import com.valrerex.newgpsmonitor.protocol.Order_LD;
import com.valrerex.newgpsmonitor.protocol.Order_YG;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Order2 extends Fragment {
	@ViewInject(R.id.btn_menu_more)
	private View btn_menu_more;
	
	/**
	 * Set in onResume and read only by onPause.
	 */
	OrderInterface orderif;
	@ViewInject(R.id.curr_carno_text)
	private TextView curr_carno_text;

	View view;
	Handler handler = new Handler();

	// Polls command replies every 3 seconds while a JY device is shown
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			GPSAppService.getInstance().getCommandMsg(new getCommandMsgCallBack());
			// Reschedules itself every 3 seconds until onPause removes it; unlike Fragment_Order,
			// the tick builds no command object.
			handler.postDelayed(this, 3000);
		}
	};
	LayoutInflater factory = null;
	View activity_order_dialog1 = null;
	View activity_order_dialog2 = null;
	TextView dialog1_text = null;
	TextView dialog1_text1 = null;
	TextView dialog2_text = null;
	TextView dialog2_text1 = null;
	TextView dialog2_text2 = null;

	AlertDialog alert = null;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Precondition: GPSMonitorApp.pointModel and carModel must be set before resume, as both
		// are dereferenced directly. "JH" shares Order_HQ with "HQ", and an unmatched prefix
		// leaves orderif as it was.
		if (GPSMonitorApp.pointModel.moduleId.startsWith("JY")) {
			handler.postDelayed(runnable, 3000);
			orderif=new Order_JY(getActivity(), GPSMonitorApp.pointModel);
		} else if (GPSMonitorApp.pointModel.moduleId.startsWith("HQ")) {
			orderif=new Order_HQ(getActivity(), GPSMonitorApp.pointModel);
		}else if (GPSMonitorApp.pointModel.moduleId.startsWith("JH")) {
			orderif=new Order_HQ(getActivity(), GPSMonitorApp.pointModel);
		}else if (GPSMonitorApp.pointModel.moduleId.startsWith("YG")) {
			orderif=new Order_YG(getActivity(), GPSMonitorApp.pointModel);
		}else if (GPSMonitorApp.pointModel.moduleId.startsWith("LD")) {
			orderif=new Order_LD(getActivity(), GPSMonitorApp.pointModel);
		}
		// The label is a fixed string followed by CarNO, not a string resource.
		curr_carno_text.setText("当前车辆-" + GPSMonitorApp.carModel.CarNO);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only JY devices had the Runnable posted, so only they need it removed.
		if (GPSMonitorApp.pointModel.moduleId.startsWith("JY")) {
			handler.removeCallbacks(runnable);
		}
		if (orderif instanceof Order_HQ) {
			((Order_HQ) orderif).unregisterMsg();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order, container, false);
		ViewUtils.inject(this, view);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Built once per view and reused by both callbacks for replies and errors.
		alert = builder.create();
		return view;
	}

	@OnClick(R.id.btn_menu_more)
	public void bt_menuOnClick(View v) {
		((MainActivity) getActivity()).getSlidingPaneLayout().openPane();
	}

	@OnClick(R.id.order_car_duankaiyoudian)
	public void order_car_duankaiyoudian(View v) {
		// Each command button sends carModel.CarID, the fixed "2", a command code and a parameter
		// that is empty for most codes and "1" for CXBJHM and SZSCBJHM; replies go to a fresh
		// sendCommandCallBack.
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "KZDKYD", "", new sendCommandCallBack());
	}

	@OnClick(R.id.order_car_fuweimima)
	public void order_car_fuweimima(View v) {
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "KZFWMM", "", new sendCommandCallBack());
	}

	@OnClick(R.id.order_car_chaxunbaojinghaoma)
	public void order_car_chaxunbaojinghaoma(View v) {
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "CXBJHM", "1", new sendCommandCallBack());
	}

	@OnClick(R.id.order_car_huifuchuchangshezhi)
	public void order_car_huifuchuchangshezhi(View v) {
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "KZHFCCSZ", "", new sendCommandCallBack());
	}

	@OnClick(R.id.order_car_huifuyoudian)
	public void order_car_huifuyoudian(View v) {
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "KZHFYD", "", new sendCommandCallBack());
	}

	@OnClick(R.id.order_car_quxiaofangdao)
	public void order_car_quxiaofangdao(View v) {
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "KZQXFD", "", new sendCommandCallBack());
	}

	/*-******************************************-*/

	@OnClick(R.id.order_car_shanchubaojinghaoma)
	public void order_car_shanchubaojinghaoma(View v) {
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "SZSCBJHM", "1", new sendCommandCallBack());
	}

	@OnClick(R.id.order_car_shebeichongqi)
	public void order_car_shebeichongqi(View v) {
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "KZSBCQ", "", new sendCommandCallBack());
	}

	@OnClick(R.id.order_car_shezhifangdao)
	public void order_car_shezhifangdao(View v) {
		GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2", "KZSZFD", "", new sendCommandCallBack());
	}

	@OnClick(R.id.order_car_shezhibaojinghaoma)
	public void order_car_shezhibaojinghaoma(View v) {
		openMsgSZBJHM();
	}

	@OnClick(R.id.order_car_shezhiguanlihaoma)
	public void order_car_shezhiguanlihaoma(View v) {
		openMsgSZGLYHM();
	}

	@SuppressLint("InflateParams")
	public void openMsgSZBJHM() {
		// Inflated fresh on each open so the dialog gets a view with no parent; the field is
		// overwritten, and the send button reads the edit text from this latest view.
		activity_order_dialog1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_order_dialog1, null);

		dialog1_text = (TextView) activity_order_dialog1
				.findViewById(R.id.dialog1_text);
		dialog1_text1 = (TextView) activity_order_dialog1
				.findViewById(R.id.dialog1_text1);
		dialog1_text.setText("请输入12位报警号码,前11位手机号码前面加0");
		dialog1_text1.setText("号码:");
		AlertDialog ad = new AlertDialog.Builder(getActivity()) // 生成一个ALERT对话框
				.setIcon(android.R.drawable.ic_menu_send) // 设置标题图标
				.setTitle("设置报警号码") // 设置标题文本
				.setView(activity_order_dialog1)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) { // 单击事件

						EditText dialog1_edit1 = (EditText) activity_order_dialog1
								.findViewById(R.id.dialog1_edit1);
						String input = dialog1_edit1.getText().toString();
						// Only input of exactly 12 characters is accepted, without checking what
						// the characters are; "1" is then appended, so 12 typed characters are
						// sent as a 13-character parameter.
						if (input.length() == 12) {
							GPSAppService.getInstance().sendCommand(
									GPSMonitorApp.carModel.CarID, "2",
									"SZBJHM", input + "1",
									new sendCommandCallBack());
						} else {
							// On a wrong length only a toast appears, and the dialog still closes,
							// since AlertDialog buttons dismiss it by default.
							Toast.makeText(getActivity(), "输入的格式不对！",
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();// 创建
		ad.show();

	}

	@SuppressLint("InflateParams")
	public void openMsgSZGLYHM() {
		activity_order_dialog1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_order_dialog1, null);

		dialog1_text = (TextView) activity_order_dialog1
				.findViewById(R.id.dialog1_text);
		dialog1_text1 = (TextView) activity_order_dialog1
				.findViewById(R.id.dialog1_text1);
		dialog1_text.setText("设置管理员号码 ,6位数字密码+12位号码");
		dialog1_text1.setText("参数:");
		AlertDialog ad = new AlertDialog.Builder(getActivity()) // 生成一个ALERT对话框
				.setIcon(android.R.drawable.ic_menu_send) // 设置标题图标
				.setTitle("设置管理员号码") // 设置标题文本
				.setView(activity_order_dialog1)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) { // 单击事件
						EditText dialog1_edit1 = (EditText) activity_order_dialog1
								.findViewById(R.id.dialog1_edit1);
						String input = dialog1_edit1.getText().toString();
						// Requires 18 characters, matching the 6-digit password plus 12-digit
						// number in the prompt; the input is sent unchanged.
						if (input.length() == 18) {
							GPSAppService.getInstance().sendCommand(GPSMonitorApp.carModel.CarID, "2",
									"SZGLYHM", input, new sendCommandCallBack());
						} else {
							Toast.makeText(getActivity(), "输入的格式不对！",
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();// 创建
		ad.show();

	}

	/**
	 * Turns a sendCommand reply into a toast: the body is unwrapped the same way as a poll reply,
	 * and res decides between success and failure.
	 */
	private class sendCommandCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			try {
				// A null or "-1" reply returns without any toast.
				if (result == null || result.equals("-1")) {
					return;
                }
                    // Strip the surrounding quotes and escape characters
                    result = result.substring(1, result.length() - 1);
                    result = result.replace("\\", "");
                    JSONObject jsonObj = new JSONObject(result);
                    // res is read as a string, so a JSON boolean true comes back as "true" and
                    // matches; any other value counts as failure.
                    String res = jsonObj.getString("res");
                    if ("true".equals(res)) {
                Toast.makeText(getActivity(), "发送成功！", Toast.LENGTH_SHORT).show();
			} else {
                Toast.makeText(getActivity(), "发送失败！", Toast.LENGTH_SHORT)
						.show();
				}
            } catch (Exception e) {
				// Parse errors, including a body too short to trim, are shown in the shared error
				// dialog.
				alert.setTitle(getActivity().getResources().getString(R.string.carMg_order_photo_Activity_Error));
				alert.setMessage(e.getMessage());
				alert.show();
            }
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Network failures only show a toast.
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same parsing as the poll callback in Fragment_Order, but with fixed titles; a "-1" reply is
	 * ignored, and a network failure shows a toast.
	 */
	private class getCommandMsgCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			try {
				if (!result.equals("-1")) {
					// Strip the surrounding quotes and escape characters
					result = result.substring(1, result.length() - 1);
					result = result.replace("\\", "");
					JSONObject jsonObj = new JSONObject(result);

					boolean res = jsonObj.getBoolean("res");
					if (res == true) {

						alert.setTitle("信息");
						JSONArray respCommandss = jsonObj.getJSONObject(
								"result").getJSONArray("respCommands");
						StringBuffer sbresult = new StringBuffer();
						for (int i = 0; i < respCommandss.length(); i++) {
							sbresult.append(respCommandss.get(i).toString());
							sbresult.append("\n");
						}
						// An empty respCommands array shows nothing.
						if (sbresult.length() > 0) {
							alert.setMessage(sbresult);
							alert.show();
						}
						return;
					}
				}
			} catch (Exception e) {
				alert.setTitle("错误");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
}
