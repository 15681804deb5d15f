/*
 * Runnable that reruns config loading through ServiceConfigSource for the layout held in
 * adsMogoLayoutReference, then calls updateAdState on the task's own layout.
 */
package com.ixronia.legend.view;

import com.ixronia.legend.controller.adsmogoconfigsource.source.ServiceConfigSource;
import com.ixronia.legend.itl.LegendConfigInterface;

final class ConfigRefreshTask implements Runnable {

  ConfigRefreshTask(LegendLayout layout) {
    legendLayout = layout;
  }

  @Override
  public final void run() {
    (new ServiceConfigSource((LegendConfigInterface)legendLayout.adsMogoLayoutReference.get())).startConfig();
    // Runs only after startConfig returns, on the same thread.
    legendLayout.updateAdState();
  }

  private LegendLayout legendLayout;

}
