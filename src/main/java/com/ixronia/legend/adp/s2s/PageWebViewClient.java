/*
 * When the ad page finishes, reports success together with the view through finishRequest and, if
 * adDetail exists, starts a BeaconThread to send the show beacons.
 */
package com.ixronia.legend.adp.s2s;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {
	
	final AXdXwXoApiAdapter adapter;
	
	PageWebViewClient(AXdXwXoApiAdapter adp){
		super();
		this.adapter = adp;
	}
	@Override
	public final void onPageFinished(WebView view, String url) {
		adapter.finishRequest(true,view);
		if (adapter.adDetail != null) {
			new BeaconThread(this).start();
		}
		super.onPageFinished(view, url);
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true blocks every navigation inside the ad view; clicks reach the adapter
		// through PageTouchListener instead.
		return true;
	}
	
}
