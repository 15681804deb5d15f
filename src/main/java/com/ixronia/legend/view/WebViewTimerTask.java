/*
 * TimerTask that calls notifyPageComplete on the web view from the timer's background thread.
 */
package com.ixronia.legend.view;

import java.util.TimerTask;

 final class WebViewTimerTask extends TimerTask {


  WebViewTimerTask(LegendWebView webview) {
    webView = webview;
  }

  @Override
  public final void run() {
    webView.notifyPageComplete();
  }

  private LegendWebView webView;

}
