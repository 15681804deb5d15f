/*
 * Callbacks for video ad events: receipt or failure, playback start or failure, click and finish.
 */
package com.ixronia.legend.ycm.android.ads.api;

public interface AdVideoListener {
	void onFailedToReceiveVideoAd();
	void onReceiveVideoAd();
	void onPlayVideoAd();
	void onClickVideo();
	void onFailedToPlayVideoAd();
	void onFinishVideo();

}
