/*
 * Listener for a banner's rich-media web view. Success and failure go to the adapter's
 * handleResult with its adWebView. Ad stop and start pause and restart rotation on the core
 * controller while the reference still returns one. Resize, expand and close callbacks return
 * false.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.mriad.view.LegendRMWebView.LegendRmViewListener;
import com.ixronia.legend.util.L;

final class S2sRmViewListener implements LegendRmViewListener {

	private LegendS2sAdapter adapter;

	S2sRmViewListener(LegendS2sAdapter adapter) {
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
		// Unlike the interstitial listener, a default close here dismisses nothing.
		return false;
	}

	@Override
	public void onAdSucceed() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
		adapter.handleResult(true, adapter.adWebView);
	}

	@Override
	public void onAdStop() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
		// If the reference yields null, the stop event leaves rotation untouched.
		LegendCore controller = adapter.adsMogoCoreReference.get();
		if (controller != null) {
			controller.adwoPuseRotate();
		}
	}

	@Override
	public void onAdStart() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
		// As with stop, a null controller means the start event changes nothing.
		LegendCore controller = adapter.adsMogoCoreReference.get();
		if (controller != null) {
			controller.startRotate(false);
		}
	}

	@Override
	public void onAdFailure() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
		// Failure passes the same adWebView as success, so handleResult receives the view in both
		// cases.
		adapter.handleResult(false, adapter.adWebView);
	}

	@Override
	public void handleRequest(String legendUrl) {
		L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
	}

}
