/*
 * Connects each command of the order interface to this device family. Control commands and a few
 * query and set commands go through the GPSAppService singleton as a command code plus a parameter
 * string, keyed by the car's ID. Unsupported commands only show a toast, and the picture, video
 * and navigation-point commands open other activities. Three commands first show an input dialog
 * built from one shared layout, and they send only if the typed text passes a length check. Each
 * send gets a new sendCommandCallBack, which shows a success or failure toast for the server reply
 * or passes a "-1" reply or an HTTP failure to NetCloseHandlerCallback.
 */
package com.valrerex.newgpsmonitor.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.CarMg_order_photo_Activity;
import com.valrerex.newgpsmonitor.CarMg_order_video_Activity;
import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.XFWZbyBaidu_Activity;
import com.valrerex.newgpsmonitor.models.PointModel;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * JY设备协议
 */
public class Order_JY implements OrderInterface{
	/**
	 * Serves as the context for toasts, dialogs, intents and resource strings, and the response
	 * callback uses it again after the request returns.
	 */
	private Activity activity;
	/**
	 * This is read once from the point model at construction, and every command this instance
	 * sends targets it, so another car needs a new instance.
	 */
	private String CarID;//车辆ID
	
	/**
	 * Only the car ID is read from the point model, so a later change to that model field does not
	 * reach this object.
	 */
	public Order_JY(Activity iactivity,PointModel ipointmodel){
		activity = iactivity;
		CarID = ipointmodel.CarID;
	}
	
	
	@Override
	public void opt_KZDKYD() {// 断开油电
		// Sends code KZDKYD with an empty parameter. The second argument "2" is passed the same
		// way by every sendCommand call in this class.
		GPSAppService.getInstance().sendCommand(CarID, "2", "KZDKYD", "",new sendCommandCallBack());
	}
	@Override
	public void opt_KZHFYD() {// 恢复油电
		GPSAppService.getInstance().sendCommand(CarID, "2", "KZHFYD", "",new sendCommandCallBack());
	}
	@Override
	public void opt_KZSZFD() {// 设置防盗
		GPSAppService.getInstance().sendCommand(CarID, "2", "KZSZFD", "",new sendCommandCallBack());
	}
	@Override
	public void opt_KZQXFD() {// 取消防盗
		GPSAppService.getInstance().sendCommand(CarID, "2", "KZQXFD", "",new sendCommandCallBack());
	}
	@Override
	public void opt_KZSBCQ() {// 设备重启
		GPSAppService.getInstance().sendCommand(CarID, "2", "KZSBCQ", "",new sendCommandCallBack());
	}
	@Override
	public void opt_KZFWMM() {// 复位密码
		GPSAppService.getInstance().sendCommand(CarID, "2", "KZFWMM", "",new sendCommandCallBack());
	}
	@Override
	public void opt_KZHFCCSZ() {// 恢复出厂设置
		GPSAppService.getInstance().sendCommand(CarID, "2", "KZHFCCSZ", "",new sendCommandCallBack());
	}
	
	
	/**
	 * Commands that only toast are refused for this device: the user sees the shared not-supported
	 * message and no request is made.
	 */
	@Override
	public void opt_CXIPPORT() {// 查询IP端口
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
		// Unlike the control commands, the alarm-number query passes "1" as its parameter. The
		// same "1" is used by the delete command and as the prefix of the number in the set
		// dialog.
		GPSAppService.getInstance().sendCommand(CarID, "2", "CXBJHM", "1",new sendCommandCallBack());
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
		// Nothing is sent here. Sending happens only from the dialog's positive button, after the
		// typed number passes its length check.
		openMsgSZBJHM();
	}
	@Override
	public void opt_SZSCBJHM() {// 删除报警号码
		// Sends parameter "1" straight away, with no user input and no confirmation step.
		GPSAppService.getInstance().sendCommand(CarID, "2", "SZSCBJHM", "1",new sendCommandCallBack());
	}
	@Override
	public void opt_SZGLYHM() {// 设置管理员号码
		openMsgSZGLYHM();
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
		Intent intent = new Intent(activity,CarMg_order_photo_Activity.class);
		// The photo screen gets only a type flag, "1" for the front camera and "0" for the
		// interior. The car ID is not put into the intent.
		intent.putExtra("pictype", "1");
		activity.startActivity(intent);
		// Slide-down entry animation. It must come after startActivity to apply to this
		// transition.
		activity.overridePendingTransition(R.anim.push_down_in,R.anim.keep);
	}
	@Override
	public void opt_CXCNTP() {// 查询车内图片
		Intent intent = new Intent(activity,CarMg_order_photo_Activity.class);
		intent.putExtra("pictype", "0");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_down_in,R.anim.keep);
	}
	@Override
	public void opt_CXCQSP() {// 查询车前视频
		Intent intent = new Intent(activity,CarMg_order_video_Activity.class);
		// The video screen uses the same "1"/"0" convention under the key videotype.
		intent.putExtra("videotype", "1");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_down_in,R.anim.keep);
	}
	@Override
	public void opt_CXCNSP() {// 查询车内视频
		Intent intent = new Intent(activity,CarMg_order_video_Activity.class);
		intent.putExtra("videotype", "0");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_down_in,R.anim.keep);
	}

	
	@Override
	public void opt_XFXX(String msg) {// 下发信息
		// The msg argument is ignored, because the text always comes from the dialog instead.
		openMsgXFXX();
		
	}
	@Override
	public void opt_XFWZDH(String msg) {//下发位置到导航，msg为空时打开选点页面
		// Any non-empty msg is sent unchanged with code XFWZDH. A null or empty msg opens the map
		// screen so the user can pick a point, and nothing is sent.
		if(msg!= null && !"".equals(msg))
			GPSAppService.getInstance().sendCommand(CarID, "2", "XFWZDH", msg,new sendCommandCallBack());
		else{
			Intent intent = new Intent(activity,XFWZbyBaidu_Activity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);//淡入淡出效果
		}
	}

	
	/**
	 * One response handler serves every send in this class. Each call creates a new instance, and
	 * the only state it uses is the outer activity for showing results.
	 */
	private class sendCommandCallBack extends RequestCallBack<String>{
		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			// result holds the response body as a String, because the callback is typed to String.
			String response = arg0.result;
			try {
				// A reply of exactly "-1" is treated as a lost connection, not as a command
				// result.
				if(response != null && !response.equals("-1")){
					//去掉首尾字符和转义后解析JSON，res为"true"表示发送成功
					String json = response.substring(1, response.length() - 1).replace("\\", "");
					JSONObject jsonObject = new JSONObject(json);
					// getString throws if res is missing, which reaches the catch and shows the
					// failure toast. Any value other than "true", including "false", also shows
					// failure.
					String res = jsonObject.getString("res");
					if("true".equals(res)){
						// The full-width exclamation mark is added in code to the resource text,
						// here and in each failure toast.
						Toast.makeText(activity,activity.getResources().getString(R.string.order_JY_Sent_successfully)+"！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(activity,activity.getResources().getString(R.string.order_JY_Send_failure)+"！", Toast.LENGTH_SHORT).show();
					}
				}else if(response.equals("-1")){
					// Posts message 0 to a handler on the current thread's looper, so
					// NetCloseHandlerCallback deals with the lost connection after this callback
					// returns.
					new Handler(new NetCloseHandlerCallback(activity)).sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Any parse error ends here as a plain failure toast. Examples are a reply shorter
				// than two characters, where substring throws, or text that is not JSON after
				// stripping.
				Toast.makeText(activity,activity.getResources().getString(R.string.order_JY_Send_failure)+"！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// A transport error shows no message of its own and goes down the same lost-connection
			// path as a "-1" reply.
			new Handler(new NetCloseHandlerCallback(activity)).sendEmptyMessage(0);
		}

	}


	LayoutInflater factory = null;
    /**
     * All three dialog methods share this field and each one overwrites it. The positive-button
     * listeners find their EditText through this field when clicked, not through a captured copy.
     */
    View activity_order_dialog1 = null;
    View activity_order_dialog2 = null;
    TextView dialog1_text = null;
    TextView dialog1_text1 = null;
    TextView dialog2_text = null;
    TextView dialog2_text1 = null;
    TextView dialog2_text2 = null;
    AlertDialog alert=null;
    
    @SuppressLint("InflateParams")
	public void openMsgSZBJHM(){

    	// Inflates with a null parent because the AlertDialog owns the view. A null parent is what
    	// the suppressed InflateParams lint check reports.
    	activity_order_dialog1 = LayoutInflater.from(activity).inflate(R.layout.activity_order_dialog1, null);
    	dialog1_text = (TextView)activity_order_dialog1.findViewById(R.id.dialog1_text);
    	dialog1_text1 = (TextView)activity_order_dialog1.findViewById(R.id.dialog1_text1);
    	dialog1_text.setText(activity.getResources().getString(R.string.order_LD_Please_enter_alarm));
		dialog1_text1.setText(activity.getResources().getString(R.string.order_HQ_Number)+":");
    	AlertDialog ad = new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_menu_send)
		.setTitle(activity.getResources().getString(R.string.order_HQ_Set_the_alarm_number))
		.setView(activity_order_dialog1)
		.setPositiveButton(activity.getResources().getString(R.string.order_HQ_Send), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
    	    	EditText dialog1_edit1 = (EditText)activity_order_dialog1.findViewById(R.id.dialog1_edit1);
				String dialog1_str = dialog1_edit1.getText().toString();
				
				//简单的进行数值验证
				if(dialog1_str.length() == 12){
					// Only exactly 12 characters pass, and digits are not checked. The parameter
					// is "1" followed by the input, so 123456789012 is sent as 1123456789012.
					GPSAppService.getInstance().sendCommand(CarID, "2", "SZBJHM", "1"+dialog1_str,new sendCommandCallBack());
				}else{
					Toast.makeText(activity,activity.getResources().getString(R.string.order_JY_Wrong_format_input)+"！", Toast.LENGTH_SHORT).show();
				}
			    
			}
		}
		).setNegativeButton(activity.getResources().getString(R.string.mainActivity_Cancel), new DialogInterface.OnClickListener() {
			// Cancel does nothing beyond the dialog closing itself, which AlertDialog buttons do
			// automatically.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create();
    	ad.show();  	    	
    
    }
    
    @SuppressLint("InflateParams")
	public void openMsgSZGLYHM(){

    	activity_order_dialog1 = LayoutInflater.from(activity).inflate(R.layout.activity_order_dialog1, null);
    	dialog1_text = (TextView)activity_order_dialog1.findViewById(R.id.dialog1_text);
    	dialog1_text1 = (TextView)activity_order_dialog1.findViewById(R.id.dialog1_text1);
    	dialog1_text.setText(activity.getResources().getString(R.string.order_JY_Set_administrator_number));
		dialog1_text1.setText(activity.getResources().getString(R.string.order_JY_Parameters)+":");
    	AlertDialog ad = new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_menu_send)
		.setTitle(activity.getResources().getString(R.string.order_JY_Set_the_administrator_number))
		.setView(activity_order_dialog1)
		.setPositiveButton(activity.getResources().getString(R.string.order_HQ_Send), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
    	    	EditText dialog1_edit1 = (EditText)activity_order_dialog1.findViewById(R.id.dialog1_edit1);
				String dialog1_str = dialog1_edit1.getText().toString();
				
				//简单的进行数值验证
				if(dialog1_str.length() == 18){
					// Requires exactly 18 characters and sends them unchanged. Unlike the
					// alarm-number dialog, there is no "1" prefix.
					GPSAppService.getInstance().sendCommand(CarID, "2", "SZGLYHM", dialog1_str,new sendCommandCallBack());
				}else{
					Toast.makeText(activity,activity.getResources().getString(R.string.order_JY_Wrong_format_input)+"！", Toast.LENGTH_SHORT).show();
				}
			    
			}
		}
		).setNegativeButton(activity.getResources().getString(R.string.mainActivity_Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create();
    	ad.show();  	    	
    
    }
    
    @SuppressLint("InflateParams")
	public void openMsgXFXX(){

    	activity_order_dialog1 = LayoutInflater.from(activity).inflate(R.layout.activity_order_dialog1, null);
    	dialog1_text = (TextView)activity_order_dialog1.findViewById(R.id.dialog1_text);
    	dialog1_text1 = (TextView)activity_order_dialog1.findViewById(R.id.dialog1_text1);
    	dialog1_text.setText(activity.getResources().getString(R.string.order_JY_Please_enter_message_issued));
		dialog1_text1.setText(activity.getResources().getString(R.string.order_JY_Content)+":");
    	AlertDialog ad = new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_menu_send)
		.setTitle(activity.getResources().getString(R.string.order_JY_Issued_information))
		.setView(activity_order_dialog1)
		.setPositiveButton(activity.getResources().getString(R.string.order_HQ_Send), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
    	    	
				//关闭软键盘
				View view = activity.getWindow().peekDecorView();//获取窗口的根view
				// peekDecorView returns null when the window's decor view has not been created
				// yet, so the keyboard is hidden only when there is one.
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);//输入法管理器
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);//关闭软键盘
		        }	
				
				EditText dialog1_edit1 = (EditText)activity_order_dialog1.findViewById(R.id.dialog1_edit1);
				String dialog1_str = dialog1_edit1.getText().toString();
				
				//简单的进行数值验证
				if(dialog1_str.length() < 250){
					// Any text under 250 characters is sent, including an empty string. At 250 or
					// more characters the format-error toast appears and nothing is sent.
					GPSAppService.getInstance().sendCommand(CarID, "2", "XFXX", dialog1_str,new sendCommandCallBack());
				}else{
					Toast.makeText(activity,activity.getResources().getString(R.string.order_JY_Wrong_format_input)+"！", Toast.LENGTH_SHORT).show();
				}
			    
			}
		}
		).setNegativeButton(activity.getResources().getString(R.string.mainActivity_Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create();
    	ad.show();  	    	
    
    }
    

	
}
