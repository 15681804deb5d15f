/*
 * Wraps a full-screen ad controller for app use. The constructor builds the controller and
 * registers a bridge to it, and showFs, start and stop pass straight through.
 */
package com.ixronia.legend.ycm.android.ads.api;

import android.app.Activity;

import com.ixronia.legend.ycm.android.ads.controller.AdFsController;

public class AdFullScreen {
	private AdFsController mController;
	/**
	 * Package-visible so FullScreenListenerBridge can read it on each event; it is null until
	 * setAdFsListener is called, and events are dropped while it is null.
	 */
	AdFsListener mFsListener;
	
	public AdFullScreen(Activity mActivity, String zoneStr) {
		mController = new AdFsController(mActivity, zoneStr);
		initListener();
	}

	private void initListener(){
		mController.setAdFsControllerListener(new FullScreenListenerBridge(this));
	}
	
	public void setAdFsListener(AdFsListener listener) {
		this.mFsListener = listener;
	}
	
	public void showFs() {
		mController.showFs();
	}
	
	public void start(){
		mController.start();
	}
	
	public void stop(){
		mController.stop();
	}

}
