/*
 * Holds one adapter and passes it to LegendItlAdapter.createAdView on whichever thread runs this
 * task.
 */
package com.ixronia.legend.adp.s2s;

/**
 * Runnable that calls LegendItlAdapter.createAdView for its adapter.
 */
final class ItlCallbackRunnable implements Runnable {

	private LegendItlAdapter adapter;

	private ItlCallbackRunnable(LegendItlAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is never read.
	 */
	ItlCallbackRunnable(LegendItlAdapter adapter, byte ignored) {
		this(adapter);
	}

	public final void run() {
		LegendItlAdapter.createAdView(adapter);
	}

}
