/*
 * TimerTask scheduled by CloseAnimationListener. It reads that listener's layout and view and
 * posts a ViewRemover for them to the layout's handler, off the timer thread.
 */
package com.ixronia.legend.view;

import java.util.TimerTask;

final class DelayedRemoveTask extends TimerTask {

  DelayedRemoveTask(CloseAnimationListener listener) {
    adapter = listener;
  }

  @Override
  public final void run() {
    adapter.legendLayout.handler.post(new ViewRemover(adapter.legendLayout, adapter.viewIn));
  }
  
  private CloseAnimationListener adapter;

  
}
