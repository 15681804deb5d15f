/*
 * Touch listener that calls adapter.handleClick on ACTION_DOWN and returns false, so the touch is
 * not consumed.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class PublicCustomDismissTouchListener implements View.OnTouchListener
{
  private PublicCustomAdapter adapter;

  PublicCustomDismissTouchListener(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
      this.adapter.handleClick();
    return false;
  }
}
