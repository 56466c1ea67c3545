// Stand-in for NetworkApp (com.allthelucky.common.view.network): the Application base class of the library.
package com.allthelucky.common.view.network;

import android.app.Application;

public class NetworkApp extends Application {
}
