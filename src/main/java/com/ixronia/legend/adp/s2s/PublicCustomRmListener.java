/*
 * Listener for the rich-media WebView used by custom ads. The expand, resize and close callbacks
 * only log and return false, and start, stop and request events are only logged. onAdSucceed
 * reports success only when the config ad type is 2 or 16. onAdFailure always reports failure.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.L;

final class PublicCustomRmListener implements LegendRMWebView.LegendRmViewListener
{
  private PublicCustomAdapter adapter;

  PublicCustomRmListener(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }
  @Override
  public boolean onExpand()
  {
    L.d("Legend SDK", "publicCustom Rm legend onExpand");
    // Each of these callbacks returns false, like onDefaultClose.
    return false;
  }
  @Override
  public boolean onResize()
  {
    L.d("Legend SDK", "publicCustom Rm legend onResize");
    return false;
  }
  @Override
  public boolean onExpandClose()
  {
    L.d("Legend SDK", "publicCustom Rm legend onExpandClose");
    return false;
  }
  @Override
  public boolean onResizeClose()
  {
    L.d("Legend SDK", "publicCustom Rm legend onResizeClose");
    return false;
  }
  @Override
  public boolean onDefaultClose()
  {
    return false;
  }
  @Override
  public void onAdStart()
  {
    L.d("Legend SDK", "s2s Rm legend onAdStart");
  }
  @Override
  public void onAdStop()
  {
    L.d("Legend SDK", "s2s Rm legend onAdStop");
  }
  @Override
  public void handleRequest(String request)
  {
    L.d("Legend SDK", "s2s Rm legend handleRequest");
  }
  @Override
  public void onAdSucceed()
  {
    L.d("Legend SDK", "publicCustom Rm legend onAdSucceed");
    // For any other ad type, a successful load sends no result from here.
    if ((this.adapter.configCenter.getAdType() == 2) || (this.adapter.configCenter.getAdType() == 16))
      this.adapter.notifyAdResult(true, this.adapter.webView);
  }
  @Override
  public void onAdFailure()
  {
    L.d("Legend SDK", "s2s Rm legend onAdFailure");
    this.adapter.notifyAdResult(false, null);
  }
}
