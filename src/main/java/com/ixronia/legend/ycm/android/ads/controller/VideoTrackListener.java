/*
 * Turns each video playback event into a SendTrack call with a fixed code: custom close 209, end
 * 208, landing page 206 and start 217. The controller's SendTrack handles each code.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdVideoTrackListener;

final class VideoTrackListener implements AdVideoTrackListener {
	private AdVideoController videoController;

	VideoTrackListener(AdVideoController videoController) {
		this.videoController = videoController;
	}

	@Override
	public final void onVideoCustomClose() {
		videoController.SendTrack(209);
	}

	@Override
	public final void onVideoEnd() {
		videoController.SendTrack(208);
	}

	@Override
	public final void onVideoOpenLandingPage() {
		videoController.SendTrack(206);
	}

	@Override
	public final void onVideoStart() {
		videoController.SendTrack(217);
	}
}
