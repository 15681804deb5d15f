/*
 * Intercepts navigation in the BeiJing ad WebView so that taps on the ad are reported as clicks
 * instead of loading a page.
 */
package com.ixronia.legend.adp.s2s;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BeiJingWebViewClient extends WebViewClient {
	private BeiJingWebViewClient(BeiJingMobileInterstitialApiAdapter adapter)
	{
		this.adapter = adapter;
	}

	BeiJingWebViewClient(BeiJingMobileInterstitialApiAdapter adapter, byte unused)
	{
		this(adapter);
	}
	private BeiJingMobileInterstitialApiAdapter adapter;
	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops every URL load; a click is counted only when an ad was parsed and
		// its type is not 3.
		if(adapter.adInfo != null && adapter.adInfo.getAd_type() != 3){
			adapter.onAdClick();
		}
		return true;
	}
}
