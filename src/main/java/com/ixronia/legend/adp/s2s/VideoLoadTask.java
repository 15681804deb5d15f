package com.ixronia.legend.adp.s2s;

/**
 * Shows the custom video ad on the thread that runs it (the UI handler).
 */
final class VideoLoadTask implements Runnable {
	private PublicCustomInterstitialAdapter adapter;
	private String url;

	VideoLoadTask(PublicCustomInterstitialAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run() {
		adapter.showVideo(url);
	}
}
