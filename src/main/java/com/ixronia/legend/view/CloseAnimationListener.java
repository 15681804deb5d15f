/*
 * Animation listener for closing a view in a LegendLayout. The layout is disabled while the
 * animation runs. When the animation ends, if the layout's refresh timer is active, the timer is
 * cancelled and the view is hidden, and its removal is scheduled on a background Timer. A nonzero
 * transition result then starts a short shake of the whole layout.
 */
package com.ixronia.legend.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.ixronia.legend.util.LegendScreenCalc;

import java.util.Timer;

final class CloseAnimationListener implements Animation.AnimationListener {

  public CloseAnimationListener(LegendLayout layout, ViewGroup group) {
    legendLayout = layout;
    if(group != null) {
      viewIn = group;
      // Runs only for a non-null group, so the remove timer is started at construction, not when
      // the animation starts.
      LegendLayout.startRemoveTimer(layout, group);
    }
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // Re-enables the layout disabled in onAnimationStart, so input is blocked only while the
    // animation runs.
    legendLayout.setEnabled(true);
    if(legendLayout.refreshTimer != null) {
      legendLayout.cancelRefreshTimer();
      if(viewIn != null) {
        viewIn.setVisibility(View.GONE);
        (new Timer()).schedule(new DelayedRemoveTask(this), 50L);
      }
    }
    switch(legendLayout.getTransitionResult()) {
    case 0:
      return;
    default:
      // shake the layout around its centre; fall back to a 320x50 banner size when not yet measured
      Activity activity = (Activity)legendLayout.activityReference.get();
      int width = legendLayout.getWidth();
      int height = legendLayout.getHeight();
      double density = LegendScreenCalc.getDensity(activity);
      if(width < 10)
        width = LegendScreenCalc.convertToScreenPixels(320, density);
      if(height < 10)
        height = LegendScreenCalc.convertToScreenPixels(50, density);
      // Pivot is the centre in pixels using integer division, so a 321-pixel width pivots at 160.
      RotateAnimation rotateanimation = new RotateAnimation(-5F, 5F, width / 2, height / 2);
      // A repeat count of 6 with REVERSE mode (2) gives seven 50 ms passes between -5 and +5
      // degrees, about 350 ms in all.
      rotateanimation.setRepeatCount(6);
      rotateanimation.setRepeatMode(2);
      rotateanimation.setDuration(50L);
      legendLayout.startAnimation(rotateanimation);
      return;

    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    legendLayout.setEnabled(false);
  }
  
  final LegendLayout     legendLayout;
  
  /**
   * Set only when the constructor receives a non-null group; null skips hiding and removal at
   * animation end.
   */
  ViewGroup         viewIn;

}
