package com.ixronia.legend.adp.s2s;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page events of the custom interstitial: an HTML ad (type 6) is ready when its page is loaded; on
 * an image ad, whose image is wrapped in a link, a navigation is its click.
 */
final class PublicInterstitialWebClient extends WebViewClient {
	private PublicCustomInterstitialAdapter adapter;

	PublicInterstitialWebClient(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (adapter.ad.type == 6)
			adapter.notifyRequestSucceed();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.ad.type != 6)
			adapter.handleClick();
		return true;
	}
}
