/*
 * Handler that, on message code 1, shows the remaining whole seconds of the video in the overlay
 * text, first making the overlay visible; other codes are ignored.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {
	private PublicCustomInterstitialAdapter adapter;

	ProgressHandler(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (adapter.overlayText.getVisibility() == View.GONE)
				adapter.overlayText.setVisibility(View.VISIBLE);
			// A duration of zero or less hides the overlay instead. Integer division gives whole
			// seconds: a 15000 ms duration at position 3500 ms shows 11, and a position past the
			// end shows 0.
			if (adapter.videoView.getDuration() > 0) {
				if (adapter.videoView.getDuration() - adapter.videoView.getCurrentPosition() >= 0) {
					adapter.overlayText.setText("剩余时间:" + ((adapter.videoView.getDuration() - adapter.videoView
							.getCurrentPosition()) / 1000) + "秒");
				} else
					adapter.overlayText.setText("剩余时间:0秒");
			} else {
				adapter.overlayText.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
