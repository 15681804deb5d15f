/*
 * Background thread that reports a click at given coordinates to the adapter's click URL template
 * and logs the HTTP status.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

final class PublicCustomClickThread extends Thread
{
  private PublicCustomAdapter adapter;
  private int clickX;
  private int clickY;

  PublicCustomClickThread(PublicCustomAdapter adapter, int clickX, int clickY)
  {
    this.adapter = adapter;
    this.clickX = clickX;
    this.clickY = clickY;
  }

  public final void run()
  {
    // The template receives, in order: the constant 323, the app id, the ration type, the custom
    // cid and "x,y"; a missing custom or config center throws here.
    String tow_URL = String.format(PublicCustomAdapter.clickUrlTemplate(this.adapter), new Object[] { Integer.valueOf(323), this.adapter.configCenter.getAppid(), Integer.valueOf(this.adapter.getRation().type), this.adapter.custom.cid, this.clickX + "," + this.clickY });
    // The GET request is sent inside this log call, so removing the log line also removes the
    // click report.
    L.i("Legend SDK", "tow Click url:" + tow_URL + ",StatusCode:" + new LegendNetWorkHelper().getStatusCodeByGetType(tow_URL));
  }
}
