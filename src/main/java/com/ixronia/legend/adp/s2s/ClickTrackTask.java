/*
 * Runnable wrapper that calls the adapter's showWebView with the URL captured at construction, on
 * whichever thread runs it.
 */
package com.ixronia.legend.adp.s2s;

final class ClickTrackTask implements Runnable {
	private PublicCustomInterstitialAdapter adapter;
	private String url;

	public ClickTrackTask(PublicCustomInterstitialAdapter paramr, String paramString) {
		this.adapter = paramr;
		this.url = paramString;
	}

	public final void run() {
		this.adapter.showWebView(this.url);
	}
}
