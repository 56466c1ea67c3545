/*
 * Opens and closes a pane behind the content using horizontal drags. A DOWN outside every ignored
 * view records its x. A MOVE that goes past the drag distance makes the layout intercept the
 * gesture, and the UP then opens or closes the pane. The first child is the pane and the second is
 * the content, so at least two children are required.
 */
package com.valrerex.newgpsmonitor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 侧滑面板：第一个子视图是面板（车辆列表和菜单），第二个是内容；
 * 向右拖动内容打开面板，向左关闭；忽略列表中的视图内的触摸不拖动面板
 */
public class SlidingPaneLayout extends FrameLayout {
	private static final float DRAG_DISTANCE = 60;
	private ArrayList<View> ignoredViews = new ArrayList<View>();
	private boolean open;
	private float downX = -1;

	public SlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	public boolean isOpen() {
		return open;
	}

	public void openPane() {
		setOpen(true);
	}

	public void closePane() {
		setOpen(false);
	}

	private void setOpen(boolean open) {
		this.open = open;
		getChildAt(0).setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		View content = getChildAt(1);
		// Opening shifts the content right by four fifths of the layout width, uncovering the
		// pane. For example, a width of 1000 gives 800.
		content.setTranslationX(open ? getWidth() * 4 / 5 : 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	private boolean inIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			if (v.isShown() && v.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// -1 marks a gesture that began inside an ignored view, so its moves are never
			// intercepted.
			downX = inIgnoredView(ev) ? -1 : ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0) {
			return Math.abs(ev.getX() - downX) > DRAG_DISTANCE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A drag shorter than the distance in either direction leaves the pane as it is. True is
		// always returned, so the layout keeps getting the rest of the gesture.
		if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
			float dx = ev.getX() - downX;
			if (dx > DRAG_DISTANCE) {
				openPane();
			} else if (dx < -DRAG_DISTANCE) {
				closePane();
			}
			downX = -1;
		}
		return true;
	}

}
