/*
 * Animation listener for the custom ad's overlay; only the end of the animation does anything.
 */
package com.ixronia.legend.adp.s2s;

import android.view.View;
import android.view.animation.Animation;

final class PublicCustomAnimationListener implements Animation.AnimationListener
{
  private PublicCustomAdapter adapter;

  PublicCustomAnimationListener(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }
  @Override
  public void onAnimationStart(Animation animation)
  {
  }
  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // When the animation ends, the overlay is hidden and 0 is passed to setCloseButtonVisibility
    // on the config interface.
    this.adapter.overlay.setVisibility(View.GONE);
    this.adapter.configInterface.setCloseButtonVisibility(0);
  }
}
