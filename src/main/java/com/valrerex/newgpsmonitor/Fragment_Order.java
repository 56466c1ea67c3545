/*
 * Shows a command screen for the selected vehicle and routes each button press to a
 * protocol-specific command object chosen by the prefix of the device's module id. onResume picks
 * the OrderInterface implementation from GPSMonitorApp.pointModel. For JY devices it also starts a
 * 3-second loop that fetches command replies through GPSAppService and shows them in one shared
 * AlertDialog; onPause stops that loop and unregisters HQ objects. Click handlers are bound by
 * xUtils annotations once onCreateView injects the view, and each one goes through hasOrder, so no
 * command runs before a command object exists. Poll failures and "-1" replies are handed to a
 * NetCloseHandlerCallback.
 */
package com.valrerex.newgpsmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.protocol.OrderInterface;
import com.valrerex.newgpsmonitor.protocol.Order_BD;
import com.valrerex.newgpsmonitor.protocol.Order_HQ;
import com.valrerex.newgpsmonitor.protocol.Order_JY;
import com.valrerex.newgpsmonitor.protocol.Order_LD;
import com.valrerex.newgpsmonitor.protocol.Order_YG;
import com.valrerex.newgpsmonitor.service.GPSAppService;
import com.valrerex.newgpsmonitor.utiles.NetCloseHandlerCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Order extends Fragment {
    /**
     * Command object for the current device; it is null until onResume finds a point model, which
     * is why hasOrder checks it before every command.
     */
    OrderInterface orderif;
    View view;
    /**
     * Host activity, cached in onCreateView and passed to command objects, toasts and dialogs.
     */
    private Activity activity;
    /**
     * Created with the fragment, so postDelayed runs the polling Runnable on the thread that built
     * the fragment.
     */
    Handler handler = new Handler();

    @ViewInject(R.id.btn_menu_more)
    private View btn_menu_more;

    @ViewInject(R.id.curr_carno_text)
    private TextView curr_carno_text;

    @ViewInject(R.id.order_car_XFWZDH)
    private View order_car_XFWZDH;

    // Polls command replies every 3 seconds while a JY device is shown
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            GPSAppService.getInstance().getCommandMsg(new getCommandMsgCallBack());
            // Creates a JY command object on a tick if none exists yet while a point model is
            // present.
            if (GPSMonitorApp.pointModel != null && orderif == null) {
                orderif = new Order_JY(activity, GPSMonitorApp.pointModel);
            }

            // Reposting itself keeps the loop alive until onPause removes it; each tick sends a
            // new request whether or not the previous reply has arrived.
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

    /**
     * One dialog reused for every reply and error message; it is built in onCreateView and rebuilt
     * in the callback if null.
     */
    AlertDialog alert = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no point model, orderif keeps its previous value (null at first) and the car label
        // is not updated.
        if (GPSMonitorApp.pointModel != null) {
            // Prefix dispatch: a moduleId starting "JH" gets Order_HQ just like "HQ", and any
            // unmatched prefix falls back to Order_YG. Only JY starts polling.
            if (GPSMonitorApp.pointModel.moduleId.startsWith("JY")) {

                // The first poll fires 3 seconds after resume, then every 3 seconds after that.
                handler.postDelayed(runnable, 3000L);


                orderif = new Order_JY(activity, GPSMonitorApp.pointModel);
            } else if (GPSMonitorApp.pointModel.moduleId.startsWith("HQ")) {
                orderif = new Order_HQ(activity, GPSMonitorApp.pointModel);
            } else if (GPSMonitorApp.pointModel.moduleId.startsWith("JH")) {
                orderif = new Order_HQ(activity, GPSMonitorApp.pointModel);
            } else if (GPSMonitorApp.pointModel.moduleId.startsWith("YG")) {
                orderif = new Order_YG(activity, GPSMonitorApp.pointModel);
            } else if (GPSMonitorApp.pointModel.moduleId.startsWith("LD")) {
                orderif = new Order_LD(activity, GPSMonitorApp.pointModel);
            } else if (GPSMonitorApp.pointModel.moduleId.startsWith("BD")) {
                orderif = new Order_BD(activity, GPSMonitorApp.pointModel);
            } else {
                orderif = new Order_YG(activity, GPSMonitorApp.pointModel);
            }
            // Skips the label when the injected view is null.
            if (curr_carno_text != null) {
                curr_carno_text.setText(this.getActivity().getResources().getString(R.string.fragment_Order_Current_vehicle) + GPSMonitorApp.carModel.CarNO);
            }
            System.out.println("车辆号码：" + GPSMonitorApp.carModel.CarNO);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GPSMonitorApp.pointModel != null) {
            // Only JY devices had the Runnable posted in onResume, so only they need it removed.
            if (GPSMonitorApp.pointModel.moduleId.startsWith("JY")) {
                handler.removeCallbacks(runnable);
            }
        }
        // unregisterMsg is called on an HQ command object each time the fragment pauses; the next
        // resume creates a new one.
        if (orderif instanceof Order_HQ) {
            ((Order_HQ) orderif).unregisterMsg();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        // Injection must come before updateView and any click, since the annotated fields stay
        // null until it runs.
        ViewUtils.inject(this, view);
        activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        alert = builder.create();
        // In an English locale the order_car_XFWZDH button is hidden (INVISIBLE keeps its layout
        // space); in every other language it is shown.
        String language = Locale.getDefault().getLanguage();
        if ("en".equals(language)) {
            updateView(View.INVISIBLE);
        } else {
            updateView(View.VISIBLE);
        }

        return view;
    }

    private void updateView(int value) {
        order_car_XFWZDH.setVisibility(value);
    }

    // No command object until the car's position has loaded
    private boolean hasOrder() {
        // Shows a "please wait" toast when no command object exists yet; the caller then does
        // nothing.
        if (orderif == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.fragment_Home_Loading_please_wait), Toast.LENGTH_SHORT).show();
        }
        return orderif != null;
    }

    @OnClick(R.id.btn_menu_more)
    public void bt_menuOnClick(View v) {
        ((MainActivity) activity).getSlidingPaneLayout().openPane();
    }

    @OnClick(R.id.order_car_chaxuncheqiantuxiang)
    public void order_car_chaxuncheqiantuxiang(View v) {
        // Every click handler below follows this pattern: forward to the matching OrderInterface
        // method only when hasOrder returns true.
        if (hasOrder()) {
            orderif.opt_CXCQTP();
        }
    }

    @OnClick(R.id.order_car_chaxuncheneitupian)
    public void order_car_chaxuncheneitupian(View v) {
        if (hasOrder()) {
            orderif.opt_CXCNTP();
        }
    }

    @OnClick(R.id.order_car_sheneiluxiang)
    public void order_car_sheneiluxiang(View v) {
        if (hasOrder()) {
            orderif.opt_CXCNSP();
        }
    }

    @OnClick(R.id.order_car_sheqianluxiang)
    public void order_car_sheqianluxiang(View v) {
        if (hasOrder()) {
            orderif.opt_CXCQSP();
        }
    }

    @OnClick(R.id.order_car_duankaiyoudian)
    public void order_car_duankaiyoudian(View v) {
        if (hasOrder()) {
            orderif.opt_KZDKYD();
        }
    }

    @OnClick(R.id.order_car_fuweimima)
    public void order_car_fuweimima(View v) {
        if (hasOrder()) {
            orderif.opt_KZFWMM();
        }
    }

    @OnClick(R.id.order_car_chaxunbaojinghaoma)
    public void order_car_chaxunbaojinghaoma(View v) {
        if (hasOrder()) {
            orderif.opt_CXBJHM();
        }
    }

    @OnClick(R.id.order_car_huifuchuchangshezhi)
    public void order_car_huifuchuchangshezhi(View v) {
        if (hasOrder()) {
            orderif.opt_KZHFCCSZ();
        }
    }

    @OnClick(R.id.order_car_huifuyoudian)
    public void order_car_huifuyoudian(View v) {
        if (hasOrder()) {
            orderif.opt_KZHFYD();
        }
    }

    @OnClick(R.id.order_car_quxiaofangdao)
    public void order_car_quxiaofangdao(View v) {
        if (hasOrder()) {
            orderif.opt_KZQXFD();
        }
    }

	/*-******************************************-*/

    @OnClick(R.id.order_car_shanchubaojinghaoma)
    public void order_car_shanchubaojinghaoma(View v) {
        if (hasOrder()) {
            orderif.opt_SZSCBJHM();
        }
    }

    @OnClick(R.id.order_car_shebeichongqi)
    public void order_car_shebeichongqi(View v) {
        if (hasOrder()) {
            orderif.opt_KZSBCQ();
        }
    }

    @OnClick(R.id.order_car_shezhifangdao)
    public void order_car_shezhifangdao(View v) {
        if (hasOrder()) {
            orderif.opt_KZSZFD();
        }
    }

    @OnClick(R.id.order_car_shezhibaojinghaoma)
    public void order_car_shezhibaojinghaoma(View v) {
        if (hasOrder()) {
            orderif.opt_SZBJHM();
        }
    }

    @OnClick(R.id.order_car_shezhiguanlihaoma)
    public void order_car_shezhiguanlihaoma(View v) {
        if (hasOrder()) {
            orderif.opt_SZGLYHM();
        }
    }

    @OnClick(R.id.order_car_XFXX)
    public void order_car_XFXX(View v) {
        if (hasOrder()) {
            // Called with an empty string argument, as opt_XFWZDH is below.
            orderif.opt_XFXX("");
        }
    }

    @OnClick(R.id.order_car_XFWZDH)
    public void order_car_XFWZDH(View v) {
        if (hasOrder()) {
            orderif.opt_XFWZDH("");
        }

    }

    /**
     * Handles each poll reply. "-1" goes to NetCloseHandlerCallback; any other body is unwrapped
     * into JSON, and when res is true every entry of result.respCommands is shown, one per line,
     * in the shared dialog.
     */
    private class getCommandMsgCallBack extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String result = responseInfo.result;
            try {
                if (!result.equals("-1")) {
                    // Strip the surrounding quotes and escape characters
                    result = result.substring(1, result.length() - 1);
                    // Example: the body "{\"res\":true}" wrapped in quotes becomes {"res":true}
                    // after trimming the first and last characters and removing every backslash.
                    result = result.replace("\\", "");
                    JSONObject jsonObj = new JSONObject(result);

                    boolean res = jsonObj.getBoolean("res");
                    if (res == true) {
                        // Rebuilds the dialog from the current activity if it is missing.
                        if (alert == null) {
                            activity = getActivity();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            alert = builder.create();
                        }
                        alert.setTitle(Fragment_Order.this.getActivity().getResources().getString(R.string.carMg_order_photo_Activity_message));

                        JSONArray respCommandss = jsonObj.getJSONObject("result").getJSONArray("respCommands");
                        StringBuffer sbresult = new StringBuffer();
                        // Example: respCommands ["A","B"] gives "A\nB\n"; an empty array leaves
                        // the buffer empty, so no dialog appears.
                        for (int i = 0; i < respCommandss.length(); i++) {
                            sbresult.append(respCommandss.get(i).toString());
                            sbresult.append("\n");
                        }
                        if (sbresult.length() > 0) {
                            alert.setMessage(sbresult);
                            alert.show();
                        }
                        // When res is false, control falls through and nothing is shown.
                        return;
                    }
                } else if (result.equals("-1")) {
					// Sends an empty message with what 0 to a Handler on the current thread's
					// looper, letting NetCloseHandlerCallback react to the "-1" reply.
					new Handler(new NetCloseHandlerCallback(activity)).sendEmptyMessage(0);

                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("alert " + alert + "    R 2131230770");
                System.out.println("错误：" + e.getMessage());
                // The error dialog appears only while the fragment is still attached; otherwise
                // the error is only logged.
                if (alert != null && Fragment_Order.this.getActivity() != null) {
                    alert.setTitle(Fragment_Order.this.getActivity().getResources().getString(R.string.carMg_order_photo_Activity_Error));
                    alert.setMessage(e.getMessage());
                    alert.show();
                }

            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        	try {
				// The same empty message is sent on failure; if the first attempt throws, the
				// catch tries once more with a fresh Handler.
				new Handler(new NetCloseHandlerCallback(activity)).sendEmptyMessage(0);
			}catch (Exception e){
				Handler handler = new Handler(new NetCloseHandlerCallback(activity));
				handler.sendEmptyMessage(0);
				
			}
        	
        	
        }
    }

}
