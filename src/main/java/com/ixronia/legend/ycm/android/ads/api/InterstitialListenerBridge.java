/*
 * Relays each AdItstControllerListener event to the AdInterstitial's listener under the same
 * method name. The listener field is read on each call rather than captured at construction, so
 * setAdInterstitialListener takes effect for later events. While the listener is null, all five
 * methods do nothing.
 */
package com.ixronia.legend.ycm.android.ads.api;

import com.ixronia.legend.ycm.android.ads.conListener.AdItstControllerListener;

final class InterstitialListenerBridge implements AdItstControllerListener {
	private AdInterstitial interstitial;

	InterstitialListenerBridge(AdInterstitial interstitial) {
		this.interstitial = interstitial;
	}
	@Override
	public final void onClickItst() {
		if (interstitial.mItstListener != null){
			interstitial.mItstListener.onClickItst();
		}
	}

	@Override
	public final void onCloseItst() {
		if (interstitial.mItstListener != null){
			interstitial.mItstListener.onCloseItst();
		}
	}

	@Override
	public final void onDisplayItst() {
		if (interstitial.mItstListener != null){
			interstitial.mItstListener.onDisplayItst();
		}
	}

	@Override
	public final void onFailedToReceiveItstAd() {
		if (interstitial.mItstListener != null){
			interstitial.mItstListener.onFailedToReceiveItstAd();
		}
	}

	@Override
	public final void onReceivedItstAd() {
		if (interstitial.mItstListener != null){
			interstitial.mItstListener.onReceivedItstAd();
		}
	}

}
