package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class S2sTipTouchListener implements View.OnTouchListener {

	private LegendS2sAdapter adapter;

	S2sTipTouchListener(LegendS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// On touch-down the ration gets cc "/1?" and the landing page opens, then the overlay
			// is closed and the close button shown. Returning true consumes every touch.
			adapter.getRation().cc = "/1?";
			LegendS2sAdapter.openLandingPage(adapter, adapter.extraText);
			adapter.tipLayout.setVisibility(View.GONE);
			adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
		}
		return true;
	}

}
