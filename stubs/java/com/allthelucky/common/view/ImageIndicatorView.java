// Stand-in for ImageIndicatorView (com.allthelucky.common.view): an image pager showing one image at a time,
// paged by horizontal swipe, with a page indicator along the bottom.
package com.allthelucky.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageIndicatorView extends FrameLayout {
	public interface OnItemChangeListener { void onPosition(int position, int totalCount); }

	protected final ImageView imageView;
	private final TextView indicator;
	private Integer[] drawables = {};
	private int current, style;
	private boolean shown;
	private float downX;
	private OnItemChangeListener listener;

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new TextView(context);
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void setupLayoutByDrawable(Integer[] resArray) { drawables = resArray; }

	public void setOnItemChangeListener(OnItemChangeListener l) { listener = l; }

	/** 0: dots, otherwise "n/total". */
	public void setIndicateStyle(int style) { this.style = style; if (shown) refresh(); }

	public void show() { shown = true; setCurrentItem(current); }

	public void setCurrentItem(int index) {
		current = Math.max(0, Math.min(index, getTotalCount() - 1));
		if (!shown) return;
		refresh();
		if (listener != null) listener.onPosition(current, getTotalCount());
	}

	public int getCurrentIndex() { return current; }

	public int getTotalCount() { return drawables.length; }

	/** Puts page position into imageView; subclasses show other sources. */
	protected void bind(int position) { imageView.setImageResource(drawables[position]); }

	private void refresh() {
		int n = getTotalCount();
		if (n > 0) bind(current);
		StringBuilder s = new StringBuilder();
		if (style != 0) s.append(n == 0 ? "" : (current + 1) + "/" + n);
		else for (int i = 0; i < n; i++) s.append(i == current ? '●' : '○');
		indicator.setText(s);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: downX = e.getX(); return true;
		case MotionEvent.ACTION_UP:
			float dx = e.getX() - downX;
			if (Math.abs(dx) > 30 * getResources().getDisplayMetrics().density) {
				int next = current + (dx < 0 ? 1 : -1);
				if (next >= 0 && next < getTotalCount()) setCurrentItem(next);
			} else performClick();
			return true;
		}
		return true;
	}
}
