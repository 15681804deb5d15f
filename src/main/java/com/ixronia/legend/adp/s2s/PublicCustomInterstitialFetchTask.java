/*
 * Runnable that requests the custom ad for the adapter's ration network id and type and stores it
 * on the adapter. A null result is logged and reported as a failed interstitial request; otherwise
 * the ad is dispatched.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.util.L;

final class PublicCustomInterstitialFetchTask implements Runnable {
	private PublicCustomInterstitialAdapter adapter;

	private PublicCustomInterstitialFetchTask(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	PublicCustomInterstitialFetchTask(PublicCustomInterstitialAdapter paramr, byte paramByte) {
		this(paramr);
	}

	public final void run() {
		this.adapter.ad = this.adapter.requestCustomAd(this.adapter.getRation().nid, this.adapter.getRation().type);
		if (this.adapter.ad == null) {
			L.w("AdsMOGO SDK", "getPublicCustom fail publicCustom is null");
			this.adapter.sendInterstitialRequestResult(false);
		} else {
			this.adapter.dispatchAd();
		}
	}
}
