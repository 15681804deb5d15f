package com.ixronia.legend.mriad.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixronia.legend.util.L;

/** The page's alerts are logged and confirmed, not shown. */
final class MraidWebChromeClient extends WebChromeClient {
    MraidWebChromeClient(LegendRMWebView view) {
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        L.d("Legend SDK", "RM alert: " + message);
        result.confirm();
        return true;
    }
}
