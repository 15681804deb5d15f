/*
 * Dispatches web view messages: what 0 sets up the bottom bar, while 1 and 2 load sensor support
 * or SDK info only when adWebView exists. Other values are ignored.
 */
package com.ixronia.legend.view;

import android.os.Handler;
import android.os.Message;

  final class WebViewHandler extends Handler {

  WebViewHandler(LegendWebView webview) {
    webView = webview;
  }

  @Override
  public final void handleMessage(Message message) {
    if(message.what == 0) {
      webView.setupBottomBar();
    } else if(message.what == 1) {
      if(webView.adWebView != null)
        webView.adWebView.loadSupportSensor();
    } else if(message.what == 2 && webView.adWebView != null)
      webView.adWebView.loadSdkInfo();
  }

  private LegendWebView webView;

}
