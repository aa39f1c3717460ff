package com.lorreto.morescreenmodule.view.photoview;

import android.view.MotionEvent;

/**
 * A callback to be invoked when the ImageView is flung with a single
 * touch. This is the same as View.OnTouchListener but we can pass velocityX and
 * velocityY to the callback.
 */
public interface OnSingleFlingListener {

	/**
	 * A callback to be invoked when the ImageView is flung with a single
	 * touch. This is the same as View.OnTouchListener but we can pass
	 * velocityX and velocityY to the callback.
	 * 
	 * @param e1 - First down motion event that started the fling.
	 * @param e2 - The move motion event that triggered the current onFling.
	 * @param velocityX - the detected velocity in pixels per second along the x
	 *            axis that the gesture was performed at
	 * @param velocityY - the detected velocity in pixels per second along the y
	 *            axis that the gesture was performed at
	 */
	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY);
}
