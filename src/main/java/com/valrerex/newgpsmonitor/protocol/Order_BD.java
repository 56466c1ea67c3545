/*
 * Handles the OrderInterface commands for one device type by reacting in the UI of the given
 * Activity. Every command except the four photo and video queries shows the same short toast built
 * from the order_HQ_Device_does_not_support string resource. The photo and video queries start
 * CarMg_order_photo_Activity or CarMg_order_video_Activity with a "1" or "0" String extra and a
 * push-down animation.
 */
package com.valrerex.newgpsmonitor.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerex.newgpsmonitor.CarMg_order_photo_Activity;
import com.valrerex.newgpsmonitor.CarMg_order_video_Activity;
import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.models.PointModel;

public class Order_BD implements OrderInterface{
    private Activity activity=null;
    private String CarID;
    LayoutInflater factory = null;
    View activity_order_dialog1=null;
    View activity_order_dialog2=null;
    
    TextView dialog1_text = null;
    TextView dialog1_text1 = null;
    TextView dialog2_text = null;
    TextView dialog2_text1 = null;
    TextView dialog2_text2 = null;
    
   
    AlertDialog alert = null;
    /**
     * Keeps the activity used for toasts and launches; pointModel must be non-null because its
     * CarID is read here.
     */
    public Order_BD(Activity activity,PointModel pointModel)
    {
        super();
        this.activity=activity;
        CarID = pointModel.CarID;
    }

    /**
     * Same pattern as each unsupported command below: the text is fetched from resources on each
     * call, so it follows the activity's current configuration.
     */
    @Override
    public void opt_KZDKYD() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_KZHFYD() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_KZSZFD() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_KZQXFD() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_KZSBCQ() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_KZFWMM() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_KZHFCCSZ() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_CXIPPORT() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_CXSCJD() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_CXZDXH() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_CXBJHM() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_CXZDYE() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_CXLC() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_CXZDBB() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZIPPORT() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZSCJD() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZZDXH() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZBJHM() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZSCBJHM() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZGLYHM() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZXGGLYMM() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZRQSJ() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZLXJG() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZZFMS() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_SZDZWL() {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens the photo screen with pictype "1"; opt_CXCNTP sends "0". The value is put as a String,
     * so the receiving activity has to read it as one.
     */
    @Override
    public void opt_CXCQTP() {
        Intent intent = new Intent(activity, CarMg_order_photo_Activity.class);
        intent.putExtra("pictype", "1");
        activity.startActivity(intent);
        // Called right after startActivity so the enter animation applies to this launch, with
        // R.anim.keep for the current activity.
        activity.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
    }

    @Override
    public void opt_CXCNTP() {
        Intent intent = new Intent(activity, CarMg_order_photo_Activity.class);
        intent.putExtra("pictype", "0");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
    }

    /**
     * Video counterpart of the photo queries: videotype "1" here and "0" in opt_CXCNSP, both to
     * CarMg_order_video_Activity.
     */
    @Override
    public void opt_CXCQSP() {
        Intent intent = new Intent(activity, CarMg_order_video_Activity.class);
        intent.putExtra("videotype", "1");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
    }

    @Override
    public void opt_CXCNSP() {
        Intent intent = new Intent(activity, CarMg_order_video_Activity.class);
        intent.putExtra("videotype", "0");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_down_in, R.anim.keep);
    }
    
    /**
     * Not declared in OrderInterface; like opt_SZBJHM it only shows the unsupported toast.
     */
    @SuppressLint("InflateParams")
    public void openMsgSZBJHM() {
        
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
        
    }
    /**
     * Not declared in OrderInterface; like opt_SZGLYHM it only shows the unsupported toast.
     */
    @SuppressLint("InflateParams")
    public void openMsgSZGLYHM() {
        
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
        
    }

    /**
     * The msg argument is not used; the call only shows the toast, as does opt_XFWZDH.
     */
    @Override
    public void opt_XFXX(String msg) {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void opt_XFWZDH(String msg) {
        Toast.makeText(activity, activity.getResources().getString(R.string.order_HQ_Device_does_not_support), Toast.LENGTH_SHORT).show();
    }
   
    
}
