package com.valrerex.newgpsmonitor;

import android.app.Activity;

public class MonitorActivity extends Activity {

}
