/*
 * When the video finishes, it stops the player, clears the ad container and hides the overlay and
 * the video view. It then drops the adapter's video view reference and reports the ad closed.
 * Clearing videoStarted also ends the progress thread's loop.
 */
package com.ixronia.legend.adp.s2s;

import android.media.MediaPlayer;
import android.view.View;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private PublicCustomInterstitialAdapter adapter;

	VideoCompletionListener(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		paramMediaPlayer.stop();
		this.adapter.configCenter.getView().removeAllViews();
		this.adapter.videoStarted = false;
		this.adapter.overlayText.setVisibility(View.GONE);
		this.adapter.videoView.setVisibility(View.GONE);
		this.adapter.videoView = null;
		this.adapter.notifyAdClosed();
	}
}
