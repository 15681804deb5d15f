/*
 * When the tip overlay's animation ends, the overlay is set to GONE and the host's close button is
 * made visible; start and repeat events do nothing.
 */
package com.ixronia.legend.adp.s2s;

import android.view.View;
import android.view.animation.Animation;

final class S2sAnimationListener implements Animation.AnimationListener {
	private LegendS2sAdapter adapter;

	S2sAnimationListener(LegendS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.tipLayout.setVisibility(View.GONE);
		adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
