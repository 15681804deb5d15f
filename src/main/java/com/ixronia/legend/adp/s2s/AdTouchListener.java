/*
 * Forwards each touch-down event (action 0, ACTION_DOWN) to the adapter's onAdClick, and returns
 * false so the view still handles the touch normally.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener
  implements View.OnTouchListener
{
  private BeiJingMobileApiAdapter adapter;
  
  AdTouchListener(BeiJingMobileApiAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == 0) {
      this.adapter.onAdClick();
    }
    return false;
  }
}
