/*
 * Runnable that starts a LegendConfigSource config load for a layout that is held only weakly, so
 * a queued task does not keep the layout alive.
 */
package com.ixronia.legend.view;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigSource;
import com.ixronia.legend.itl.LegendConfigInterface;

import java.lang.ref.WeakReference;

final class ConfigFetchTask implements Runnable {

  /**
   * Only the second layout argument is stored; the first is ignored.
   */
  public ConfigFetchTask(LegendLayout layout, LegendLayout layout1) {
    layoutReference = new WeakReference<>(layout1);
  }

  @Override
  public final void run() {
    (new LegendConfigSource((LegendConfigInterface)layoutReference.get())).startConfig();
  }

  private WeakReference layoutReference;

}
