/*
 * Forwards banner controller events to the AdView's AdBannerListener, passing the view itself.
 * mBannerListener is read per event, so a listener set late still gets later events, and a null
 * one drops them.
 */
package com.ixronia.legend.ycm.android.ads.api;

import com.ixronia.legend.ycm.android.ads.conListener.AdBannerControllerListener;

final class BannerListenerBridge implements AdBannerControllerListener {

	private AdView view;
	
	BannerListenerBridge(AdView view) {
		this.view = view;
	}
	@Deprecated
	@Override
	public final void onClickBanner() {

		if (view.mBannerListener != null) {
			view.mBannerListener.onClickBanner(view);
		}
	}

	@Override
	public final void onBannerFailedToReceiveAd() {

		if (view.mBannerListener != null) {
			view.mBannerListener.onFailedToReceiveAd(view);
		}
	}

	@Override
	public final void onBannerReceived() {
		if (view.mBannerListener != null) {
			view.mBannerListener.onReceiveAd(view);
		}

	}

}
