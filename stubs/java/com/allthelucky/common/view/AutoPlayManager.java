// Stand-in for AutoPlayManager (com.allthelucky.common.view): advances an ImageIndicatorView's pages on a timer.
package com.allthelucky.common.view;

import android.os.Handler;
import android.os.Looper;

public class AutoPlayManager {
	private final ImageIndicatorView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean enabled = true;
	private long first = 8000, interval = 5000;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!view.isAttachedToWindow()) return;
			int n = view.getTotalCount();
			if (n > 0) view.setCurrentItem((view.getCurrentIndex() + 1) % n);
			handler.postDelayed(this, interval);
		}
	};

	public AutoPlayManager(ImageIndicatorView view) { this.view = view; }

	public void setBroadcastEnable(boolean enable) { enabled = enable; }

	/** first: delay before the first page change; interval: between the following ones (ms). */
	public void setBroadcastTimeIntevel(long first, long interval) { this.first = first; this.interval = interval; }

	public void loop() {
		handler.removeCallbacks(tick);
		if (enabled) handler.postDelayed(tick, first);
	}
}
