/*
 * Runnable that, when run, makes its interstitial adapter report the ad as closed.
 */
package com.ixronia.legend.adp.s2s;

final class BaiDuCloseTask implements Runnable {
	private BaiDuInterstitialApiAdapter adapter;

	BaiDuCloseTask(BaiDuInterstitialApiAdapter adp) {
		this.adapter = adp;
	}

	@Override
	public final void run() {
		adapter.notifyAdsmogoAdCloseed();
	}
}
