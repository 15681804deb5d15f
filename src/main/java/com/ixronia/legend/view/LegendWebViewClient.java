/*
 * Relays WebView events to the owning LegendWebView: each finished page is reported to it, and
 * each URL load is decided by the code its handleScheme returns.
 */
package com.ixronia.legend.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LegendWebViewClient extends WebViewClient {
	 
	 private LegendWebView webView;
	 LegendWebViewClient(LegendWebView webView){
		 this.webView = webView;
	 }

	@Override
	public final void onPageFinished(WebView view, String url) {
			webView.notifyPageComplete();
			super.onPageFinished(view, url);
		}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			int i = this.webView.handleScheme(url);

			// 0 stops the WebView's own load, 1 lets it load, and any other value falls back to
			// the default.
			switch (i) {
			case 0:
				return true;

			case 1:
				return false;

			default:
				return super.shouldOverrideUrlLoading(view, url);
			}
			
	}
 }
