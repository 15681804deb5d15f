/*
 * Host-facing callbacks for video ads: finished, playing, failing to play, received, failing to be
 * received, and clicked.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

public interface AdVideoControllerListener {
	public void onFinishVideo();
	public void onPlayVideoAd();
	public void onFailedToPlayVideoAd();
	public void onVideoReceived();
	public void onVideoFailedToReceiveAd();
	public void onClickVideo();
}
