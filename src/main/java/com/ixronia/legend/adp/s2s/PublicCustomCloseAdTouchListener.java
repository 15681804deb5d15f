/*
 * Touch listener for the custom ad's close control. On a press it marks the ration's cc as a close
 * ("/1?"), calls handleClick, hides the overlay and passes 0 to setCloseButtonVisibility.
 */
package com.ixronia.legend.adp.s2s;

import android.view.MotionEvent;
import android.view.View;

final class PublicCustomCloseAdTouchListener implements View.OnTouchListener
{
  private PublicCustomAdapter adapter;

  PublicCustomCloseAdTouchListener(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
    {
      this.adapter.getRation().cc = "/1?";
      this.adapter.handleClick();
      this.adapter.overlay.setVisibility(View.GONE);
      this.adapter.configInterface.setCloseButtonVisibility(0);
    }
    // Unlike the other listeners, this one returns true, so the close press is consumed and no
    // other handler receives it.
    return true;
  }
}
