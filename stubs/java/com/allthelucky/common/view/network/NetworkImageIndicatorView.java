// Stand-in for NetworkImageIndicatorView (com.allthelucky.common.view.network): the image pager with images
// loaded from URLs off the main thread (HttpURLConnection, so the http.proxyHost setting applies).
package com.allthelucky.common.view.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.os.Handler;
import android.os.Looper;

import com.allthelucky.common.view.ImageIndicatorView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetworkImageIndicatorView extends ImageIndicatorView {
	private List<String> urls = new ArrayList<>();
	private final Map<String, Bitmap> loaded = new HashMap<>();
	private final Set<String> loading = new HashSet<>();
	private final Handler main = new Handler(Looper.getMainLooper());

	public NetworkImageIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setupLayoutByImageUrl(List<String> urlList) { urls = new ArrayList<>(urlList); }

	// Stand-in only: read by tests.
	public List<String> getUrlList() { return Collections.unmodifiableList(urls); }

	@Override
	public int getTotalCount() { return urls.size(); }

	@Override
	protected void bind(int position) {
		String url = urls.get(position);
		Bitmap b = loaded.get(url);
		if (b != null) { imageView.setImageBitmap(b); return; }
		imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
		if (!loading.add(url)) return;
		new Thread(() -> {
			Bitmap bm = null;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(15000);
				c.setReadTimeout(15000);
				if (c.getResponseCode() == 200) try (InputStream in = c.getInputStream()) { bm = BitmapFactory.decodeStream(in); }
				c.disconnect();
			} catch (Exception ignored) {
			}
			Bitmap result = bm;
			main.post(() -> {
				loading.remove(url);
				if (result == null) return;
				loaded.put(url, result);
				if (getCurrentIndex() < urls.size() && url.equals(urls.get(getCurrentIndex()))) imageView.setImageBitmap(result);
			});
		}, "image-indicator").start();
	}
}
