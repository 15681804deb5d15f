/*
 * Counts an interstitial click on each touch-down and returns false, so the view still handles the
 * touch itself.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class ItlTouchListener implements View.OnTouchListener {

	private LegendItlAdapter adapter;

	ItlTouchListener(LegendItlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.sendInterstitialClickCount();
		}
		return false;
	}
}
