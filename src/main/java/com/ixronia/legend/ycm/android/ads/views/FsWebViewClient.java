/*
 * When the ad page finishes loading, notifies the FsDialog's load listener if one is set, then
 * starts the dialog's countdown timer, so the countdown begins only after the page has loaded.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FsWebViewClient extends WebViewClient {

	private FsDialog fsDialog;

	FsWebViewClient(FsDialog fsDialog) {
		super();
		this.fsDialog = fsDialog;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (fsDialog.mAdWebLoadedListener != null) {
			fsDialog.mAdWebLoadedListener.onWebViewLoadFinished();
		}

		fsDialog.countDowntimer.start();

	}

}
