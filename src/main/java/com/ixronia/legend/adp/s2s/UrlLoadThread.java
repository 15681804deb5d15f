/*
 * Background thread that sends a GET request to each URL in a list in order and logs each status
 * code. The adapter passed to the constructor is not stored.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class UrlLoadThread extends Thread
{
  private ArrayList urls;

  public UrlLoadThread(PublicCustomAdapter adapter, ArrayList urls)
  {
    this.urls = urls;
  }

  public final void run()
  {
    // A null or empty list makes the thread do nothing.
    if ((this.urls != null) && (this.urls.size() > 0))
    {
      Iterator iterator = this.urls.iterator();
      while (iterator.hasNext())
      {
        // Elements must be Strings; this cast is outside the try, so a wrong type ends the thread.
        String url = (String)iterator.next();
        // Each request has its own try, so one failing URL is logged and the remaining URLs are
        // still requested.
        try
        {
          int statusCode = new LegendNetWorkHelper().getStatusCodeByGetType(url);
          L.i("Legend SDK", "legendP LoadUrl URL:" + url + ", StatusCode:" + statusCode);
        }
        catch (Exception e)
        {
          L.e("Legend SDK", "legendP LoadUrlThread err:" + e);
        }
      }
    }
  }
}
