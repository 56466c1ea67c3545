// Stand-in for xUtils 2 BitmapDisplayConfig: the images and bitmap format BitmapUtils displays with.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	public Drawable loadingDrawable, loadFailedDrawable;
	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
