package com.ixronia.legend.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Same progress handling as LegendChromeClient, but at 100 it refreshes the plain web view's
 * buttons instead of the ad web view's. It handles no dialogs or custom views.
 */
final class ProgressChromeClient
        extends WebChromeClient {
    private LegendWebView webView;

    ProgressChromeClient(LegendWebView legendWebView) {
        this.webView = legendWebView;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (progress > 0) {
            this.webView.adBar.updateProgress(progress);
            if (progress < 100) {
                if (!this.webView.paused) {
                    this.webView.showPauseButton();
                }
            } else {
                this.webView.updateNavButtons();
            }
        }
        super.onProgressChanged(view, progress);
    }
}
