/*
 * Sends a GET request to each URL in a list on a background thread and logs each status code. An
 * exception on one URL is logged and the thread moves on to the next. The adapter given to the
 * constructor is not kept.
 */
package com.ixronia.legend.adp.s2s;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadUrlThread
  extends Thread
{
  private ArrayList urlList;
  
  public LoadUrlThread(BeiJingMobileInterstitialApiAdapter adapter, ArrayList urlList)
  {
    this.urlList = urlList;
  }
  
  public final void run()
  {
    // A null or empty list makes the thread end without doing anything.
    if ((this.urlList != null) && (this.urlList.size() > 0)) {
      Iterator iterator = this.urlList.iterator();
      while (iterator.hasNext())
      {
        // The list is raw, so an element that is not a String throws ClassCastException outside
        // the try block and ends the thread.
        String url = (String)iterator.next();
        try
        {
          int statusCode = new LegendNetWorkHelper().getStatusCodeByGetType(url);
          L.i("AdsMOGO SDK", "BeiJingMobile LoadUrl StatusCode:" + statusCode);
        }
        catch (Exception e)
        {
          L.e("AdsMOGO SDK", "BeiJingMobile banner LoadUrlThread err:" + e);
        }
      }
    }
  }
}
