/*
 * Runnable wrapper that calls the adapter's showVideo with the URL captured at construction, on
 * whichever thread runs it.
 */
package com.ixronia.legend.adp.s2s;

final class ImpressionTrackTask implements Runnable {
	private PublicCustomInterstitialAdapter adapter;
	private String url;

	public ImpressionTrackTask(PublicCustomInterstitialAdapter paramr, String paramString) {
		this.adapter = paramr;
		this.url = paramString;
	}

	public final void run() {
		this.adapter.showVideo(this.url);
	}
}
