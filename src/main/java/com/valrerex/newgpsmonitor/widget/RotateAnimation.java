/*
 * Declares only a callback that receives an animation's interpolated progress.
 */
package com.valrerex.newgpsmonitor.widget;

public class RotateAnimation {

	/** 动画进度监听 */
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

}
