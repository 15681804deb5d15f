/*
 * Handles video request results. A "what" of 1 is accepted only for ad type "prvd" (any case) with
 * a non-empty material path; the material is stored and onVideoReceived is reported. Any other
 * type, an empty path, missing fields, or a "what" of 2 reports failure. Unlike the banner
 * handler, material is stored only after the check passes, so a failure keeps the previous
 * material.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixronia.legend.ycm.android.ads.base.AdMaterial;

/**
 * W/UI线程消息处理
 */
final class VideoMessageHandler extends Handler {
	private AdVideoController videoController;

	private VideoMessageHandler(AdVideoController videoController) {
		this.videoController = videoController;
	}

	VideoMessageHandler(AdVideoController videoController, byte b) {
		this(videoController);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				String adtype = bundle.getString("ad_type");
				AdMaterial am = (AdMaterial) bundle
						.getSerializable("ad_material");
				if (adtype != null && am != null) {
					// For example, "PRVD" with path "a" is accepted, while "prvd" with an empty or
					// null path is rejected.
					if (adtype.equalsIgnoreCase("prvd") && am.getcPath() != null
							&& am.getcPath().length() > 0) {
						videoController.mAdMateriadl = am;
						if (videoController.mControllerListener != null) {
							videoController.mControllerListener
									.onVideoReceived();
						}
					} else {
						if (videoController.mControllerListener != null) {
							videoController.mControllerListener
									.onVideoFailedToReceiveAd();
						}
					}
				} else {
					if (videoController.mControllerListener != null) {
						videoController.mControllerListener
								.onVideoFailedToReceiveAd();
					}
				}

			} else if (msg.what == 2) {
				if (videoController.mControllerListener != null) {
					videoController.mControllerListener
							.onVideoFailedToReceiveAd();
				}
			}
		}

	}
}
