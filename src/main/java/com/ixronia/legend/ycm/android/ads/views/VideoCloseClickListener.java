/*
 * Reports a user close to the video dialog's track listener, then dismisses the dialog only if it
 * is still showing, so a later click repeats only the report.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.View;

final class VideoCloseClickListener implements View.OnClickListener {

	private VideoDialog videoDialog;

	VideoCloseClickListener(VideoDialog videoDialog) {
		super();
		this.videoDialog = videoDialog;
	}

	@Override
	public final void onClick(View v) {

		if (videoDialog.mTrackListener != null) {
			videoDialog.mTrackListener.onVideoCustomClose();
		}

		if (videoDialog.isShowing()) {
			videoDialog.dismiss();
		}

	}

}
