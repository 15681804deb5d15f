/*
 * Runnable that later calls pushSubView on a weakly held layout with its current sub-view, the
 * stored group, the status and a position. If the layout has been collected, the task does
 * nothing.
 */
package com.ixronia.legend.view;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class DelayedLayoutTask implements Runnable {

  /**
   * Leaves left and top at DEFAULT_VALUE (-3), which pushSubView receives as the position.
   */
  public DelayedLayoutTask(LegendLayout layout, ViewGroup group, int i) {
    layoutReference = new WeakReference<>(layout);
    view = group;
    status = i;
  }

  /**
   * Argument order differs from the call: i is status, j is left and k is top.
   */
  public DelayedLayoutTask(LegendLayout layout, ViewGroup group, int i, int j, int k) {
    layoutReference = new WeakReference<>(layout);
    view = group;
    left = j;
    top = k;
    status = i;
  }

  @Override
  public final void run() {
    LegendLayout layout = (LegendLayout)layoutReference.get();
    if(layout != null)
      layout.pushSubView(layout.currentSubView, view, status, left, top);
  }

  private WeakReference layoutReference;
  
  private ViewGroup view;

  private int left = DEFAULT_VALUE;

  private int top = DEFAULT_VALUE;

  private int status;

  private static final int DEFAULT_VALUE = -3;

}
