/*
 * Wraps an interstitial ad controller. The constructor creates it and registers an
 * InterstitialListenerBridge, and the final showItst, start and stop methods forward to it
 * unchanged.
 */
package com.ixronia.legend.ycm.android.ads.api;

import android.app.Activity;

import com.ixronia.legend.ycm.android.ads.controller.AdItstController;

public class AdInterstitial{
	private AdItstController mController;
	AdInterstitialListener mItstListener;
	
	public AdInterstitial(Activity mActivity, String zoneStr) {
		mController = new AdItstController(mActivity,zoneStr);
		initListener();
	}
	
	private void initListener(){
		mController.setAdItstControllerListener(new InterstitialListenerBridge(this));
	}

	/**
	 * Can be called at any time, even after start, because the bridge reads mItstListener afresh
	 * for every event; passing null silences callbacks.
	 */
	public void setAdInterstitialListener(AdInterstitialListener listener) {
		this.mItstListener = listener;
	}
	
	public final void showItst() {
		mController.showItst();
	}
	
	public final void start(){
		mController.start();
	}
	
	public final void stop(){
		mController.stop();
	}


}
