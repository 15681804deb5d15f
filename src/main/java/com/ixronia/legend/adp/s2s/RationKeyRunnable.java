/*
 * Defers an ad request: when run it calls FXrXaXcXtXaXlAdapter.requestAd for the adapter with the
 * ration's key as read at that moment.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.model.obj.Ration;

final class RationKeyRunnable
  implements Runnable
{
  private FXrXaXcXtXaXlAdapter adapter;
  private Ration ration;

  public RationKeyRunnable(FXrXaXcXtXaXlAdapter adapter, Ration ration)
  {
    this.adapter = adapter;
    this.ration = ration;
  }

  @Override
  public final void run()
  {
    FXrXaXcXtXaXlAdapter.requestAd(this.adapter, this.ration.key);
  }
}
