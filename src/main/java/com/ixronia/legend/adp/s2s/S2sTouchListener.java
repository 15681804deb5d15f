/*
 * Reports a click to the adapter on each touch-down and returns false, leaving the touch to the
 * view's own handling.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class S2sTouchListener implements View.OnTouchListener {

	private LegendS2sAdapter adapter;

	S2sTouchListener(LegendS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.reportClick();
		}
		return false;
	}
}
