/*
 * Passes touches on the video view to the dialog's ad touch listener and returns its result; with
 * no listener set it returns false, so the touch is not consumed.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {

	private VideoDialog videoDialog;

	VideoTouchListener(VideoDialog videoDialog) {
		super();
		this.videoDialog = videoDialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {

		if (videoDialog.mAdOnTouchListener != null) {
			return videoDialog.mAdOnTouchListener.onTouch(v, e);
		} else {
			return false;
		}

	}

}
