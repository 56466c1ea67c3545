package com.valrerex.newgpsmonitor;

import android.app.Activity;

public class GoolgeMonterActivity extends Activity {

}
