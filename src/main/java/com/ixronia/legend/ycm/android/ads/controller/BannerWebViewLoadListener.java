/*
 * When the banner web view finishes loading, reports the show track and stamps beginShowTime. This
 * is the reference point for the touch delay recorded on touch-down.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class BannerWebViewLoadListener implements AdWebViewLoadedListener {
	
	private AdBannerController controller;
	
	BannerWebViewLoadListener(AdBannerController controller){
		this.controller = controller;
	}

	@Override
	public final void onWebViewLoadFinished() {
		if(controller.mAdBannerTrackListener != null){
			controller.mAdBannerTrackListener.onBannerShow();
		}
		controller.beginShowTime = System.currentTimeMillis();
	}

}
