/*
 * WebView client that, whenever a page finishes loading, reports a successful result with that
 * WebView to the adapter. If the adapter also has a banner view, it then sends a show log carrying
 * the response's sid and adid.
 */
package com.ixronia.legend.adp.s2s;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AnMobWebViewClient extends WebViewClient {
	private AnMobAPIAdapter adapter;

	private AnMobWebViewClient(AnMobAPIAdapter paramAnMobAPIAdapter) {
		this.adapter = paramAnMobAPIAdapter;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	AnMobWebViewClient(AnMobAPIAdapter paramAnMobAPIAdapter, byte paramByte) {
		this(paramAnMobAPIAdapter);
	}

	public void onPageFinished(WebView paramWebView, String paramString) {
		super.onPageFinished(paramWebView, paramString);
		this.adapter.notifyResult(true, paramWebView);
		if (this.adapter.bannerView != null) {
			this.adapter.bannerView.sendShowlog(
					this.adapter.adResponse.sid, this.adapter.adResponse.adid,
					"");
		}
	}
}
