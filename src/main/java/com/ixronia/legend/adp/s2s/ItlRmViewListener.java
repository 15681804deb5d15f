/*
 * Listener for an interstitial's rich-media web view. Resize and expand callbacks only log and
 * return false. Success and failure are forwarded to sendInterstitialRequestResult, and a default
 * close dismisses the adapter's dialog.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.mriad.view.LegendRMWebView.LegendRmViewListener;
import com.ixronia.legend.util.L;

final class ItlRmViewListener implements LegendRmViewListener {

	private LegendItlAdapter adapter;

	ItlRmViewListener(LegendItlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onResize() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onResize");
		return false;
	}

	@Override
	public boolean onResizeClose() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");
		return false;
	}

	@Override
	public boolean onExpand() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
		return false;
	}

	@Override
	public boolean onExpandClose() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");
		return false;
	}

	@Override
	public boolean onDefaultClose() {
		// When adDialog is null, the default close does nothing but return false.
		if (adapter.adDialog != null) {
			adapter.adDialog.dismiss();
		}
		return false;
	}

	@Override
	public void onAdSucceed() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
		// onAdSucceed and onAdFailure are the only callbacks here that report a request result;
		// start, stop and handleRequest only log.
		adapter.sendInterstitialRequestResult(true);
	}

	@Override
	public void onAdStop() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
	}

	@Override
	public void onAdStart() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
	}

	@Override
	public void onAdFailure() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
		adapter.sendInterstitialRequestResult(false);
	}

	@Override
	public void handleRequest(String legendUrl) {
		L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
	}

}
