/*
 * Touch callback with the same signature as View.OnTouchListener.onTouch, taking the view and its
 * MotionEvent.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

import android.view.MotionEvent;
import android.view.View;

public interface AdOnTouchListener {
	public boolean onTouch(View v, MotionEvent event);
}
