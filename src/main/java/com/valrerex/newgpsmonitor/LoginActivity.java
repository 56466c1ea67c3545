package com.valrerex.newgpsmonitor;

import android.app.Activity;

public class LoginActivity extends Activity {

}
