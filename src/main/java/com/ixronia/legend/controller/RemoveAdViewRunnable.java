/*
 * Removes the given ad view from the core's layout when run, and does nothing if the layout or the
 * view is null.
 */
package com.ixronia.legend.controller;

import android.view.ViewGroup;

import com.ixronia.legend.util.L;

/**
 *  AdView remove runnable            
 */
final class RemoveAdViewRunnable implements Runnable {
	private LegendCore core;
	private ViewGroup adView;
	public RemoveAdViewRunnable(LegendCore core, ViewGroup adView) {
		this.core = core;
		this.adView = adView;
	}
	@Override
	final public void run() {
		// core.layout is read at run time, not at construction.
		if (core.layout != null
				&& core.layout != null
				&& adView != null) {
			L.i("AdsMOGO SDK", "RemoveAdView>" + adView);
			core.layout.removeView(adView);
		}
	}

}
