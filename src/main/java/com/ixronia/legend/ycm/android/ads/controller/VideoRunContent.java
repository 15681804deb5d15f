/*
 * Makes one video request when the controller is running; unlike the banner task, it neither
 * resets data nor posts itself again.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.base.RunContent;

/**
 * 下载线程
 */
final class VideoRunContent implements RunContent {
	private AdVideoController videoController;

	VideoRunContent(AdVideoController videoController) {
		this.videoController = videoController;
	}

	@Override
	public final void run() {
		if (videoController.isRun) {
			videoController.request();
		}
	}
}
