/*
 * Runnable that hands its key and value to the static LegendWebView.downloadFile when run, so the
 * download can be posted for later execution.
 */
package com.ixronia.legend.view;

final class LoadUrlTask
        implements Runnable {
    private String key = "";
    private LegendWebView webView;
    private String value = "";

    LoadUrlTask(LegendWebView legendWebView, String key, String value) {
        this.webView = legendWebView;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        LegendWebView.downloadFile(this.key, this.value);
    }
}
