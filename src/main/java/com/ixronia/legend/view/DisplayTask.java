/*
 * Runnable that sends an audience report for a layout through AudienceReporter; only the second
 * constructor argument is kept and used.
 */
package com.ixronia.legend.view;

import com.ixronia.legend.controller.audience.AudienceReporter;

final class DisplayTask implements Runnable {

  public DisplayTask(LegendLayout layout, LegendLayout layout1) {
    legendLayout = layout1;
  }

  @Override
  public final void run() {
    (new AudienceReporter(legendLayout)).sendAudience();
  }

  private LegendLayout legendLayout;

}
