package com.ixronia.legend.mriad.view;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * At page finish takes the default size, hands the page its first state and marks the page ready; the page's
 * own navigations go to the listener; a failed load fails the ad.
 */
final class LegendRmWebViewClient extends WebViewClient {
    private final LegendRMWebView view;

    LegendRmWebViewClient(LegendRMWebView view) {
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // the adapter adds the view to its layout once the page is ready: until then it has the size the adapter gave it
        ViewGroup.LayoutParams params = view.getLayoutParams();
        boolean laidOut = view.getWidth() > 0 || params == null;
        view.defaultWidth = (int) ((laidOut ? view.getWidth() : params.width) / view.density);
        view.defaultHeight = (int) ((laidOut ? view.getHeight() : params.height) / view.density);
        view.utilityController.init(view.density, view.placementType, view.useFullDisplay);
        view.onRmAndAdRead(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (view.listener != null) {
            view.listener.handleRequest(url);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (view.listener != null) {
            view.listener.onAdFailure();
        }
    }
}
