/*
 * Relays each AdVideoControllerListener event to the AdVideo's listener. mVideoListener is read
 * fresh on every call, so a listener set after start still receives later events, and a null
 * listener turns every method into a no-op.
 */
package com.ixronia.legend.ycm.android.ads.api;

import com.ixronia.legend.ycm.android.ads.conListener.AdVideoControllerListener;

final class VideoListenerBridge implements AdVideoControllerListener {
	private AdVideo video;
	
	VideoListenerBridge(AdVideo video) {
		this.video = video;
	}

	@Override
	public final void onClickVideo() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onClickVideo();
		}
	}

	@Override
	public final void onFailedToPlayVideoAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFailedToPlayVideoAd();
		}
	}

	@Override
	public final void onFinishVideo() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFinishVideo();
		}
	}

	@Override
	public final void onPlayVideoAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onPlayVideoAd();
		}
	}

	/**
	 * onVideoFailedToReceiveAd and onVideoReceived are the two events renamed for the public
	 * interface.
	 */
	@Override
	public final void onVideoFailedToReceiveAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFailedToReceiveVideoAd();
		}
	}

	@Override
	public final void onVideoReceived() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onReceiveVideoAd();
		}
	}

}
