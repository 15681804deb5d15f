/*
 * Web view client for the custom ad. It reports success when a page finishes loading for custom
 * type 6.
 */
package com.ixronia.legend.adp.s2s;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PublicCustomWebViewClient extends WebViewClient {
	private PublicCustomAdapter adapter;

	private PublicCustomWebViewClient(PublicCustomAdapter paramab) {
		this.adapter = paramab;
	}

	PublicCustomWebViewClient(PublicCustomAdapter paramab, byte paramByte) {
		this(paramab);
	}

	public final void onPageFinished(WebView paramWebView, String paramString) {
		if (this.adapter.custom.type == 6)
			this.adapter.notifyAdResult(true, this.adapter.webView);
	}

	/**
	 * Every URL load is overridden by returning true. Only when the ad type is 16 and a custom ad
	 * that is not type 6 is present does the tap also run the adapter's click handling.
	 */
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		if ((this.adapter.configCenter.getAdType() == 16) && (this.adapter.custom != null)
				&& (this.adapter.custom.type != 6)) {
			this.adapter.handleClick();
			return true;
		}
		return true;
	}
}
