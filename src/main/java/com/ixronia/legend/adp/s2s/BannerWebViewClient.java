/*
 * WebView client that intercepts every link load in the banner and never lets the WebView
 * navigate. It counts a click unless the adapter's ad is of type 3.
 */
package com.ixronia.legend.adp.s2s;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BannerWebViewClient extends WebViewClient {
	
	private BeiJingMobileApiAdapter adapter;
	
	BannerWebViewClient(BeiJingMobileApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.adData != null && adapter.adData.getAd_type() != 3) {
			adapter.onAdClick();
		}
		// Returning true means the WebView itself never follows the link.
		return true;
	}
}
