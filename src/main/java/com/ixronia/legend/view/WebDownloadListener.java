/*
 * Turns any WebView download into a start request for UpdateService carrying the page title, the
 * link and promptInstall. It then finishes the screen, notifying the splash listener first when
 * this page is a splash.
 */
package com.ixronia.legend.view;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.splash.LegendSplash;

final class WebDownloadListener implements DownloadListener {

	private LegendWebView webView;
	
	WebDownloadListener(LegendWebView baseView){
		this.webView = baseView;
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(webView, UpdateService.class);
		intent.putExtra("mogo_title", webView.title);
		intent.putExtra("mogo_link", url);
		intent.putExtra("promptInstall", webView.promptInstall);
		// The durl, iurl, rurl and pkg extras are added together, and only when at least one is
		// non-empty, so the service sees all four or none.
		if (!TextUtils.isEmpty(webView.durl) || !TextUtils.isEmpty(webView.iurl) || !TextUtils.isEmpty(webView.rurl) || !TextUtils.isEmpty(webView.pkg)) {
			intent.putExtra("durl", webView.durl);
			intent.putExtra("iurl", webView.iurl);
			intent.putExtra("rurl", webView.rurl);
			intent.putExtra("pkg", webView.pkg);
		}
		webView.startService(intent);
		if (LegendSplash.splashListener != null && webView.isSplash) {
			LegendSplash.splashListener.onSplashClose();
		}
		webView.finish();
	}

}
