package com.valrerex.newgpsmonitor;

import android.app.Activity;

public class CarMg_order_photo_Activity extends Activity {

}
