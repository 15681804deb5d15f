/*
 * Runnable that passes a stored URL to adapter.loadHtml, so the load can be posted to a Handler's
 * thread.
 */
package com.ixronia.legend.adp.s2s;

final class PublicCustomLoadTask implements Runnable
{
  private PublicCustomAdapter adapter;
  private String url;
  
  public PublicCustomLoadTask(PublicCustomAdapter adapter, String url)
  {
    this.adapter = adapter;
    this.url = url;
  }
  
  @Override
  public final void run()
  {
    this.adapter.loadHtml(this.url);
  }
}
