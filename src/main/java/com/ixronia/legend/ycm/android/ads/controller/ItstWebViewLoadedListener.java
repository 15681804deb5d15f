/*
 * When the interstitial web view finishes loading, this sends the show track, tells the app the
 * interstitial is displayed and starts the show clock. Show time therefore counts from load
 * finish, not from dialog.show.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class ItstWebViewLoadedListener implements AdWebViewLoadedListener {
	private AdItstController itstController;

	ItstWebViewLoadedListener(AdItstController itstController) {
		this.itstController = itstController;
	}

	@Override
	public final void onWebViewLoadFinished() {
		if (itstController.mAdItstTrackListener != null) {
			itstController.mAdItstTrackListener.onItstShow();
		}
		if (itstController.mControllerListener != null) {
			itstController.mControllerListener.onDisplayItst();
		}
		itstController.beginShowTime = System.currentTimeMillis();
	}
}
