/*
 * Runnable that passes the ad HTML to the adapter's loadAdWebView, so the WebView is built
 * wherever this task is run.
 */
package com.ixronia.legend.adp.s2s;

final class HtmlLoadTask
  implements Runnable
{
  private BeiJingMobileApiAdapter adapter;
  private String html;
  
  public HtmlLoadTask(BeiJingMobileApiAdapter adapter, String html)
  {
    this.adapter = adapter;
    this.html = html;
  }
  
  @Override
  public final void run() {
    this.adapter.loadAdWebView(this.html);
  }
}
