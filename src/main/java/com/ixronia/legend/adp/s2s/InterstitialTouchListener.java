/*
 * Touch listener that counts an ad click on each ACTION_DOWN, so one touch gesture yields one
 * click.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class InterstitialTouchListener implements View.OnTouchListener {

	private BeiJingMobileInterstitialApiAdapter adapter;

	InterstitialTouchListener(BeiJingMobileInterstitialApiAdapter interstitialApiAdapter) {
		adapter = interstitialApiAdapter;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.onAdClick();
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
