/*
 * WebViewClient for an interstitial page. It turns a finished page or special callback URLs into
 * request results and passes any other navigation to the adapter's click handling.
 */
package com.ixronia.legend.adp.s2s;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.util.L;

final class ItlWebViewClient extends WebViewClient {

	private LegendItlAdapter adapter;

	private ItlWebViewClient(LegendItlAdapter adapter) {
		this.adapter = adapter;
	}

	ItlWebViewClient(LegendItlAdapter adapter, byte ignored) {
		this(adapter);
	}

	public final void onPageFinished(WebView view, String url) {
		// With loadState 0 or less, no load callbacks are expected, so the finished page alone
		// counts as success.
		if (adapter.loadState <= 0) {
			L.d("AdsMOGO SDK", "s2s succeed");
			adapter.sendInterstitialRequestResult(true);
		}
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(String.format(adapter.mraidBaseFormat,
				"adsmogo", "www", "adsmogo"))) {
			// Special URLs share the prefix built from mraidBaseFormat; with loadState 0 or less
			// they are only logged.
			if (adapter.loadState > 0) {
				// every "?action=load" callback is counted until all expected loads arrived
				if (url.equals(String.format(
						adapter.mraidBaseFormat, "adsmogo", "www",
						"adsmogo") + "?action=load")) {
					adapter.retryCount++;
					// With loadState 3, the third load callback brings retryCount to 3 and reports
					// success; a fourth reports it again.
					if (adapter.retryCount >= adapter.loadState) {
						L.d("AdsMOGO SDK", "s2s succeed");
						adapter.sendInterstitialRequestResult(true);
					}
				} else if (url.equals(String.format(
						adapter.mraidBaseFormat, "adsmogo", "www",
						"adsmogo") + "?action=error")) {
					L.e("AdsMOGO SDK", "s2s img err");
					adapter.sendInterstitialRequestResult(false);
				} else {
					L.e("AdsMOGO SDK", "nonsupport url:" + url);
				}
			} else {
				L.e("AdsMOGO SDK",
						"s2s shouldOverrideUrlLoading err:adsmogoJs<=0");
			}
		} else {
			// 点击跳转
			adapter.handleClick(url);
		}
		// Returning true stops the web view from navigating to any URL itself.
		return true;
	}
}
