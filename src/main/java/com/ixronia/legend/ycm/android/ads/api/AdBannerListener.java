/*
 * Banner ad callbacks; each one receives the AdView the event came from.
 */
package com.ixronia.legend.ycm.android.ads.api;

public interface AdBannerListener {
	void onReceiveAd(AdView adView);
	void onFailedToReceiveAd(AdView adView);
	@Deprecated
	void onClickBanner(AdView adView);
}
