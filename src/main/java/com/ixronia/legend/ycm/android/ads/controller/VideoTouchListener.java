/*
 * On each ACTION_DOWN on the video, tells the app about the click, stores the touch point as "x,y"
 * in pst and the milliseconds since show in dts, then opens the click URL. It returns false so the
 * touch is not consumed.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.ixronia.legend.ycm.android.ads.conListener.AdOnTouchListener;

final class VideoTouchListener implements AdOnTouchListener {
	private AdVideoController videoController;

	VideoTouchListener(AdVideoController videoController) {
		this.videoController = videoController;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (videoController.mControllerListener != null) {
				videoController.mControllerListener.onClickVideo();
			}
			// For example, a touch at 120.5, 40.0 gives "120.5,40.0".
			videoController.pst = event.getX() + "," + event.getY();
			videoController.dts = String.valueOf(System
					.currentTimeMillis() - videoController.beginShowTime);
			// onClickVideo does nothing for an empty URL or a null context.
			videoController.onClickVideo(videoController.mData.getClickUrl());
		}
		return false;
	}
}
