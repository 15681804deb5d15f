/*
 * Runnable that, when run, passes the HTML given at construction to the interstitial adapter's
 * loadAdWebView.
 */
package com.ixronia.legend.adp.s2s;

final class InterstitialLoadRunnable implements Runnable {

	private String html;
	private BeiJingMobileInterstitialApiAdapter adapter;

	public InterstitialLoadRunnable(BeiJingMobileInterstitialApiAdapter adapter, String bodys) {
		this.adapter = adapter;
		this.html = bodys;
	}

	@Override
	public final void run() {
		adapter.loadAdWebView(html);
	}
}
