/*
 * On a playback error, it reports the request as failed and clears the container and video state
 * the way completion does. It then deletes the local video file on a separate thread. Returning
 * true marks the error as handled, so the player does not also call the completion listener.
 */
package com.ixronia.legend.adp.s2s;

import android.media.MediaPlayer;
import android.view.View;

import com.ixronia.legend.util.L;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final PublicCustomInterstitialAdapter adapter;

	VideoErrorListener(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		L.e("AdsMOGO SDK", "Can not play video");
		this.adapter.sendInterstitialRequestResult(false);
		this.adapter.configCenter.getView().removeAllViews();
		this.adapter.videoStarted = false;
		if (adapter.overlayText != null)
			adapter.overlayText.setVisibility(View.GONE);
		if (adapter.videoView != null) {
			adapter.videoView.setVisibility(View.GONE);
			adapter.videoView = null;
		}
		Thread localThread = new VideoFileDeleteThread(this);
		localThread.start();
		return true;
	}
}
