/*
 * Touch listener that calls the adapter's handleClick on each ACTION_DOWN (action 0), returning
 * false so the view still handles the touch.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class TouchUpPauseListener implements View.OnTouchListener {
	private PublicCustomInterstitialAdapter adapter;

	TouchUpPauseListener(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0)
			this.adapter.handleClick();
		return false;
	}
}
