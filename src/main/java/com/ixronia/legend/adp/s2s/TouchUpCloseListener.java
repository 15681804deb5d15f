/*
 * Touch listener that reports a click through sendClickCount on each ACTION_DOWN (action 0) and
 * never consumes the event.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class TouchUpCloseListener implements View.OnTouchListener {
	private PublicCustomInterstitialAdapter adapter;

	TouchUpCloseListener(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0)
			this.adapter.sendClickCount();
		return false;
	}
}
