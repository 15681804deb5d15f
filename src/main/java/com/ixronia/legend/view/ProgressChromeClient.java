package com.ixronia.legend.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Same progress handling as LegendChromeClient, but at 100 it calls access$4800 instead of
 * access$4900. It handles no dialogs or custom views.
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
                    LegendWebView.access$5800(this.webView);
                }
            } else {
                LegendWebView.access$4800(this.webView);
            }
        }
        super.onProgressChanged(view, progress);
    }
}
