/*
 * Passes video play, finish and play-failure events to the app's listener, and pauses or resumes
 * the dialog's playback around the landing page. Each call is skipped when its target is null; the
 * dialog is null once stop has cleared it. The controller also passes this listener to
 * LegendWebView, so landing-page callbacks can come from there.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdVideoLaunchListener;

final class VideoLaunchListener implements AdVideoLaunchListener {
	private AdVideoController videoController;

	VideoLaunchListener(AdVideoController videoController) {
		this.videoController = videoController;
	}

	@Override
	public final void videoFailedToPlay() {
		if (videoController.mControllerListener != null) {
			videoController.mControllerListener.onFailedToPlayVideoAd();
		}
	}

	@Override
	public final void videoFinish() {
		if (videoController.mControllerListener != null) {
			videoController.mControllerListener.onFinishVideo();
		}
	}

	@Override
	public final void videoLandingPageParse() {
		if (videoController.dialog != null)
			videoController.dialog.parseVideo();
	}

	@Override
	public final void videoLandingPageResume() {
		if (videoController.dialog != null)
			videoController.dialog.resumeVideo();

	}

	@Override
	public final void videoPlay() {
		if (videoController.mControllerListener != null) {
			videoController.mControllerListener.onPlayVideoAd();
		}
	}
}
