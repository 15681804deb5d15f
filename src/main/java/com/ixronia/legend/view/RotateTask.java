/*
 * Runnable that creates the layout's LegendCore with the layout's listener on first use and starts
 * rotation with startRotate(true); later runs reuse the existing core.
 */
package com.ixronia.legend.view;

import com.ixronia.legend.controller.LegendCore;

public final class RotateTask implements Runnable {

  public RotateTask(LegendLayout layout) {
    legendLayout = layout;
  }

  @Override
  public final void run() {
    if(legendLayout.core == null)
      legendLayout.core = new LegendCore(legendLayout, legendLayout.listener);
    legendLayout.core.startRotate(true);
  }

  private LegendLayout legendLayout;

}
