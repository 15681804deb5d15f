/*
 * Runnable that shows fetched Mojiva HTML by calling MojivaAdapter.showAdView with the adapter and
 * the HTML when it runs.
 */
package com.ixronia.legend.adp.s2s;

final class MojivaDisplayTask implements Runnable
{
  private MojivaAdapter adapter;
  private String html;
  
  public MojivaDisplayTask(MojivaAdapter adapter, String html)
  {
    this.adapter = adapter;
    this.html = html;
  }
  
  @Override
  public final void run()
  {
    MojivaAdapter.showAdView(adapter, html);
  }
}
