/*
 * Carries generated ad HTML to the adapter's loadWebView, run on whatever handler it is posted to.
 */
package com.ixronia.legend.adp.s2s;

final class HtmlLoadRunnable
  implements Runnable
{
  private LXmXMXoXbAPIAdapter adapter;
  private String html;

  public HtmlLoadRunnable(LXmXMXoXbAPIAdapter adapter, String html)
  {
    this.adapter = adapter;
    this.html = html;
  }

  @Override
  public final void run()
  {
    this.adapter.loadWebView(this.html);
  }
}
