/*
 * Ties video playback to the surface's lifetime. When the surface is created and the player exists
 * but is not playing, play is called with that holder. When the surface is destroyed during
 * playback, the current position is saved in mSeek and the player is stopped.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements android.view.SurfaceHolder.Callback {

	private VideoDialog videoDialog;

	VideoSurfaceCallback(VideoDialog videoDialog) {
		super();
		this.videoDialog = videoDialog;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (videoDialog.mediaPlayer != null && !videoDialog.mediaPlayer.isPlaying()) {
			videoDialog.play(holder);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (videoDialog.mediaPlayer != null && videoDialog.mediaPlayer.isPlaying()) {
			// 结束上一次视频
			videoDialog.mSeek = videoDialog.mediaPlayer.getCurrentPosition();
			videoDialog.mediaPlayer.stop();
		}
	}

}
