/*
 * When the Fs web view finishes loading, sends the show track and tells the controller listener
 * the ad is displayed. It then stamps beginShowTime, from which the touch listener measures the
 * delay.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class FsWebViewLoadListener implements AdWebViewLoadedListener{
	
	private AdFsController controller;
	
	FsWebViewLoadListener(AdFsController controller){
		this.controller = controller;
	}
	
	@Override
	public final void onWebViewLoadFinished() {
		if(controller.mAdFsTrackListener != null){
			controller.mAdFsTrackListener.onFsShow();
		}
		if(controller.mControllerListener != null){
			controller.mControllerListener.onDisplayFullScreenAd();
		}
		controller.beginShowTime = System.currentTimeMillis();
	}

}
