/*
 * Wraps a video ad controller. The constructor builds it and registers a VideoListenerBridge, and
 * showVideo, start and stop forward to it.
 */
package com.ixronia.legend.ycm.android.ads.api;

import android.app.Activity;

import com.ixronia.legend.ycm.android.ads.controller.AdVideoController;

public class AdVideo {
	private AdVideoController mController;
	/**
	 * Read by VideoListenerBridge on every event; while it is null, events go unreported.
	 */
	AdVideoListener mVideoListener;

	public AdVideo(Activity mActivity, String zoneStr) {
		mController = new AdVideoController(mActivity, zoneStr);
		initListener();
	}
	
	private void initListener(){
		mController.setAdVideoControllerListener(new VideoListenerBridge(this));
	}
	

	public void setAdVideoListener(final AdVideoListener listener) {
		this.mVideoListener = listener;
	}
	
	public void showVideo() {
		mController.showVideo();
	}

	
	public void start(){
		mController.start();
	}
	
	public void stop(){
		mController.stop();
	}

}
