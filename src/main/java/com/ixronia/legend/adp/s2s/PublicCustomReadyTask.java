/*
 * Runnable that reports a successful ad result to the adapter, passing along the adapter's web
 * view.
 */
package com.ixronia.legend.adp.s2s;

final class PublicCustomReadyTask implements Runnable {
	private PublicCustomAdapter adapter;

	PublicCustomReadyTask(PublicCustomAdapter paramPublicCustomAdapter) {
		this.adapter = paramPublicCustomAdapter;
	}

	public final void run() {
		this.adapter.notifyAdResult(true, this.adapter.webView);
	}
}
