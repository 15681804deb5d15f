/*
 * Callbacks for an interstitial closing automatically, being closed, or ending.
 */
package com.ixronia.legend.itl;

public interface LegendInterstitialCloseedListener {

	void onInterstitialAutomaticClosingCloseed();
	
	void onInterstitialCloseed();
	
	void onInterstitialEnd();
}
