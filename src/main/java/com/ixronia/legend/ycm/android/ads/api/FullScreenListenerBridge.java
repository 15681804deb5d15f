/*
 * Adapts AdFsControllerListener events to the AdFullScreen's AdFsListener. Each method reads
 * mFsListener at call time, so the listener can be set or replaced after the controller starts,
 * and events that arrive while it is null are dropped. Names match one to one, except that the two
 * receipt events are renamed.
 */
package com.ixronia.legend.ycm.android.ads.api;

import com.ixronia.legend.ycm.android.ads.conListener.AdFsControllerListener;

final class FullScreenListenerBridge implements AdFsControllerListener {
	private AdFullScreen fullScreen;
	
	FullScreenListenerBridge(AdFullScreen fullScreen){
		this.fullScreen = fullScreen;
	}

	@Override
	public final void onClickFullScreenAd() {
		if (this.fullScreen.mFsListener != null) {
			this.fullScreen.mFsListener.onClickFullScreenAd();
		}
	}

	@Override
	public final void onDisplayFullScreenAd() {
		if (this.fullScreen.mFsListener != null) {
			this.fullScreen.mFsListener.onDisplayFullScreenAd();
		}

	}

	@Override
	public final void onEndFullScreenLandpage() {
		if (this.fullScreen.mFsListener != null) {
			this.fullScreen.mFsListener.onEndFullScreenLandpage();
		}

	}

	@Override
	public final void onFinishFullScreenAd() {
		if (this.fullScreen.mFsListener != null) {
			this.fullScreen.mFsListener.onFinishFullScreenAd();
		}
	}

	/**
	 * The controller's onFsFailedToReceiveAd maps to the public onFailedToReceiveFullScreenAd.
	 */
	@Override
	public final void onFsFailedToReceiveAd() {
		if (this.fullScreen.mFsListener != null) {
			this.fullScreen.mFsListener.onFailedToReceiveFullScreenAd();
		}

	}

	/**
	 * onFsReceived maps to the public onReceiveFullScreenAd.
	 */
	@Override
	public final void onFsReceived() {
		if (this.fullScreen.mFsListener != null) {
			this.fullScreen.mFsListener.onReceiveFullScreenAd();
		}

	}

	@Override
	public final void onStartFullScreenLandPage() {
		if (this.fullScreen.mFsListener != null) {
			this.fullScreen.mFsListener.onStartFullScreenLandPage();
		}

	}

}
