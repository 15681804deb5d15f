package com.ixronia.legend.adp.s2s;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page events of the type-66 API banner: the loaded page is the ad's success, a navigation its click.
 */
final class ApiWebViewClient extends WebViewClient {
	private APIAdapter adapter;

	ApiWebViewClient(APIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		adapter.notifyRequestResult(true, adapter.bannerWebView);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		adapter.openLink(view.getContext(), adapter.adData.getLink_Url());
		return true;
	}
}
