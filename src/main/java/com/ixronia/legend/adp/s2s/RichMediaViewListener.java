/*
 * Forwards callbacks from the rich-media web view to the interstitial adapter. A failure reports
 * the request as failed and a success reports it as succeeded. A default close dismisses the
 * adapter's custom dialog when the ad type is 128 and the dialog exists. The request, start, stop,
 * expand and resize callbacks only log.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.L;

final class RichMediaViewListener implements LegendRMWebView.LegendRmViewListener {
	private PublicCustomInterstitialAdapter adapter;

	RichMediaViewListener(PublicCustomInterstitialAdapter paramr) {
		this.adapter = paramr;
	}

	public final void handleRequest(String arg1) {
		L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
	}

	/**
	 * This callback and onAdSucceed are the only ones here that change the request outcome.
	 */
	public final void onAdFailure() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
		this.adapter.sendInterstitialRequestResult(false);
	}

	public final void onAdStart() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
	}

	public final void onAdStop() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
	}

	public final void onAdSucceed() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onAdSucceed");
		this.adapter.notifyRequestSucceed();
	}

	public final boolean onDefaultClose() {
		if ((this.adapter.configCenter.getAdType() == 128) && (this.adapter.customDialog != null))
			this.adapter.customDialog.dismiss();
		return false;
	}

	public final boolean onExpand() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onExpand");
		return false;
	}

	public final boolean onExpandClose() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onExpandClose");
		return false;
	}

	public final boolean onResize() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onResize");
		return false;
	}

	public final boolean onResizeClose() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onResizeClose");
		return false;
	}
}
