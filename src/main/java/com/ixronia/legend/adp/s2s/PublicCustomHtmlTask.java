package com.ixronia.legend.adp.s2s;

/**
 * Loads the custom interstitial's page on the thread that runs it (the UI handler).
 */
final class PublicCustomHtmlTask implements Runnable {
	private PublicCustomInterstitialAdapter adapter;
	private String html;

	PublicCustomHtmlTask(PublicCustomInterstitialAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public void run() {
		adapter.showWebView(html);
	}
}
