/*
 * Callbacks for full-screen ad events: receipt or failure, display, click, landing-page start and
 * end, and finish.
 */
package com.ixronia.legend.ycm.android.ads.api;

public interface AdFsListener {
	
	void onReceiveFullScreenAd();
	
	void onFailedToReceiveFullScreenAd();
	
	void onDisplayFullScreenAd();
	
	void onClickFullScreenAd();
	
	void onStartFullScreenLandPage();
	
	void onEndFullScreenLandpage();
	
	void onFinishFullScreenAd();

}
