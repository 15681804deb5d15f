/*
 * Background task that loads one click-log URL through the Baidu interstitial adapter and logs the
 * URL with the response when a response comes back.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.util.L;

final class ClickLogTask
  implements Runnable
{
  private BaiDuInterstitialApiAdapter adapter;
  private String url;
  
  ClickLogTask(BaiDuInterstitialApiAdapter adapter, String url)
  {
    this.adapter = adapter;
    this.url = url;
  }
  
  @Override
  public final void run() {
    String str = BaiDuInterstitialApiAdapter.loadUrl(this.adapter, this.url);
    // A null response is skipped without logging.
    if (str != null) {
      L.d("AdsMOGO SDK", "BaiDuApiAdapter load Clklogurl:" + this.url + "," + str);
    }
  }
}
