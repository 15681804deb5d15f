/*
 * Callbacks for interstitial ad events: receipt, failure, display, click and close.
 */
package com.ixronia.legend.ycm.android.ads.api;

public interface AdInterstitialListener {
	void onClickItst();

	void onDisplayItst();

	void onCloseItst();

	void onReceivedItstAd();

	void onFailedToReceiveItstAd();
}
