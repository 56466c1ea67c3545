/*
 * Stretches a given image view while the user pulls down from the top of the scroll, then restores
 * it on release and, if the pull went far enough, calls the turn listener. startY holds the pull's
 * starting y, with -1 meaning no pull. imageHeight holds the image's unstretched height, read once
 * at the first stretch.
 */
package com.valrerex.newgpsmonitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 下拉时拉伸顶部图片，松开时超过阈值则回调 onTurn 刷新
 */
public class PersonalScrollView extends ScrollView {
	private static final float TURN_DISTANCE = 100;
	private ImageView imageView;
	private int imageHeight = -1;
	private float startY = -1;
	private onTurnListener turnListener;

	public interface onTurnListener {
		void onTurn();
	}

	public PersonalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setTurnListener(onTurnListener turnListener) {
		this.turnListener = turnListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that begins with the view at the top gets an origin, so pulling while
			// scrolled down never stretches the image.
			startY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getScrollY() == 0) {
				startY = ev.getY();
			}
			float pull = startY < 0 ? 0 : ev.getY() - startY;
			if (pull > 0 && imageView != null) {
				if (imageHeight < 0) {
					imageHeight = imageView.getHeight();
				}
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				// Half the finger travel is added. For example, with an origin of 10 and the
				// finger at 100, the pull is 90 and the image grows by 45 pixels.
				lp.height = imageHeight + (int) (pull / 2);
				imageView.setLayoutParams(lp);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// This is decided before startY is reset. CANCEL only restores the image, because the
			// listener fires on UP alone.
			boolean turn = startY >= 0 && ev.getY() - startY > TURN_DISTANCE;
			startY = -1;
			if (imageView != null && imageHeight >= 0) {
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.height = imageHeight;
				imageView.setLayoutParams(lp);
			}
			if (turn && turnListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
				turnListener.onTurn();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

}
