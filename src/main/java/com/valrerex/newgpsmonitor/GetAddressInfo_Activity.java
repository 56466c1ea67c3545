package com.valrerex.newgpsmonitor;

import android.app.Activity;

public class GetAddressInfo_Activity extends Activity {

}
