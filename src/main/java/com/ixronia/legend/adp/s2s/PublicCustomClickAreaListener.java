/*
 * Decides what a press on the custom ad does, based on an inner click area. The area is the view
 * minus margins in density units: 32 left and right, 10 top and bottom by default, or the values
 * in custom.cc given as "left,top,right,below". Presses inside the area either go to clickAt(0,0)
 * while the overlay is visible, or record their coordinates and call handleClick. Presses outside
 * the area go to clickAt with their coordinates.
 */
package com.ixronia.legend.adp.s2s;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;

final class PublicCustomClickAreaListener implements View.OnTouchListener
{
  private PublicCustomAdapter adapter;

  PublicCustomClickAreaListener(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    int right = 32;
    int left = 32;
    int top = 10;
    int below = 10;
    if (event.getAction() == 0)
    {
      float touchX = event.getX();
      float touchY = event.getY();
      try
      {
        if ((this.adapter.custom != null) && (!TextUtils.isEmpty(this.adapter.custom.cc)))
        {
          String[] parts = this.adapter.custom.cc.split(",");
          // Fewer than four comma-separated parts leaves every default in place; a non-numeric
          // part throws and lands in the catch.
          if (parts.length > 3)
          {
            left = Integer.parseInt(parts[0]);
            top = Integer.parseInt(parts[1]);
            right = Integer.parseInt(parts[2]);
            below = Integer.parseInt(parts[3]);
          }
        }
      }
      catch (Exception e)
      {
        L.i("Legend SDK", "get xy err:" + e);
        // fall back to the default margins
        right = 32;
        left = 32;
        top = 10;
      }
      int leftPx = LegendScreenCalc.convertToScreenPixels(left, this.adapter.density);
      int topPx = LegendScreenCalc.convertToScreenPixels(top, this.adapter.density);
      int rightPx = LegendScreenCalc.convertToScreenPixels(right, this.adapter.density);
      int belowPx = LegendScreenCalc.convertToScreenPixels(below, this.adapter.density);
      L.i("Legend SDK", "ad onTouch , touchX:" + touchX + ",touchY:" + touchY + ",left：" + leftPx + ",top:" + topPx + ",right:" + rightPx + ",below:" + belowPx);
      // With the margins already in pixels, a 640-pixel-wide view with rightPx 64 and leftPx 64
      // accepts only touchX from 64 to 576.
      if ((touchX >= leftPx) && (touchX <= view.getWidth() - rightPx) && (touchY >= topPx) && (touchY <= view.getHeight() - belowPx))
      {
        if ((this.adapter.overlay != null) && (this.adapter.overlay.getVisibility() == View.VISIBLE) && (this.adapter.overlay != null))
        {
          PublicCustomAdapter.clickAt(this.adapter, 0, 0);
        }
        else
        {
          // Coordinates are truncated by the int cast, so a press at (120.7, 40.2) stores
          // "/0?cp=120,40&" in the ration before handleClick runs.
          this.adapter.getRation().cc = ("/0?cp=" + (int)touchX + "," + (int)touchY + "&");
          this.adapter.handleClick();
        }
      }
      else
      {
        PublicCustomAdapter.clickAt(this.adapter, (int)touchX, (int)touchY);
      }
    }
    // The event is never consumed, so the view's other touch handling still runs.
    return false;
  }
}
