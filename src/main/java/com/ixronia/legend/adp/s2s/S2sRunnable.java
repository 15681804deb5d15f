/*
 * Defers LegendS2sAdapter.loadAdWebView for one adapter until some thread runs this task.
 */
package com.ixronia.legend.adp.s2s;

/**
 * Runnable that calls LegendS2sAdapter.loadAdWebView for its adapter.
 */
final class S2sRunnable implements Runnable {

	private LegendS2sAdapter adapter;

	private S2sRunnable(LegendS2sAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is never read.
	 */
	S2sRunnable(LegendS2sAdapter adapter, byte ignored) {
		this(adapter);
	}

	public final void run() {
		LegendS2sAdapter.loadAdWebView(adapter);
	}

}
