package com.ixronia.legend.mriad.view;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the expanded layer from reaching the content behind it. */
final class ExpandedTouchBlocker implements View.OnTouchListener {
	private final LegendRMWebView view;

	ExpandedTouchBlocker(LegendRMWebView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
