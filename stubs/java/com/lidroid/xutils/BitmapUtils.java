// Stand-in for xUtils 2 BitmapUtils: loads images off the main thread with HttpURLConnection
// (follows http.proxyHost/http.proxyPort) and shows them on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class BitmapUtils {
	private final Context context;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private final Map<View, String> pending = new WeakHashMap<>(); // main thread only: latest uri per view

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void configDefaultLoadingImage(int resId) {
		config.loadingDrawable = context.getDrawable(resId);
	}

	public void configDefaultLoadFailedImage(int resId) {
		config.loadFailedDrawable = context.getDrawable(resId);
	}

	public void configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
		config.bitmapConfig = bitmapConfig;
	}

	public <T extends View> void display(T container, String uri, DefaultBitmapLoadCallBack<T> callBack) {
		pending.put(container, uri);
		if (container instanceof ImageView) ((ImageView) container).setImageDrawable(config.loadingDrawable);
		else container.setBackground(config.loadingDrawable);
		Bitmap.Config format = config.bitmapConfig;
		// Each call fetches afresh here, with no memory or disk cache and no resizing to the view,
		// where xUtils' BitmapUtils does both.
		HttpUtils.POOL.execute(() -> {
			Bitmap bmp = null;
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
				con.setConnectTimeout(15000);
				con.setReadTimeout(30000);
				if (con.getResponseCode() / 100 == 2) {
					try (InputStream in = con.getInputStream()) {
						byte[] b = in.readAllBytes();
						BitmapFactory.Options o = new BitmapFactory.Options();
						o.inPreferredConfig = format;
						bmp = BitmapFactory.decodeByteArray(b, 0, b.length, o);
					}
				}
				con.disconnect();
			} catch (Exception ignored) { // shown as failed below
			}
			Bitmap result = bmp;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (!Objects.equals(uri, pending.get(container))) return; // the view shows another uri now
				pending.remove(container);
				if (result != null) callBack.onLoadCompleted(container, uri, result, config, BitmapLoadFrom.URI);
				else callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
			});
		});
	}
}
