package com.ixronia.legend.adp.s2s;

/**
 * Runnable that calls LegendItlAdapter.handleCallback for its adapter.
 */
final class ItlCallbackRunnable implements Runnable {

	private LegendItlAdapter adapter;

	private ItlCallbackRunnable(LegendItlAdapter adapter) {
		this.adapter = adapter;
	}

	ItlCallbackRunnable(LegendItlAdapter adapter, byte ignored) {
		this(adapter);
	}

	public final void run() {
		LegendItlAdapter.handleCallback(adapter);
	}

}
