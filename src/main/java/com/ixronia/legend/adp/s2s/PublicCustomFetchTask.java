/*
 * Loads the custom ad's data for the ration's nid and type, stores it in adapter.custom and moves
 * on to onCustomLoaded. When nothing is returned, splash ads (type 32) clear their cached splash
 * instead of reporting: the SharedPreferences named appid + "MOGO" are emptied and the file in the
 * app's data directory named by the MD5 of that string is deleted. Other ad types report failure.
 */
package com.ixronia.legend.adp.s2s;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.File;

final class PublicCustomFetchTask implements Runnable
{
  private PublicCustomAdapter adapter;

  private PublicCustomFetchTask(PublicCustomAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void run()
  {
    this.adapter.custom = this.adapter.fetchCustom(this.adapter.getRation().nid, this.adapter.getRation().type);
    if (this.adapter.custom == null)
    {
      L.w("Legend SDK", "getPublicCustom fail publicCustom is null");
      // No notifyAdResult call is made on the splash branch, so a failed splash fetch only clears
      // the cache.
      if(this.adapter.configCenter.getAdType()==32){
        String path = "/data/data/" + GetUserInfo.getPackageName(this.adapter.activity) + "/" + LegendUtilTool.md5(this.adapter.configCenter.getAppid() + "MOGO");
        final File fileOnCacheSDCard = new File(path);
        if(fileOnCacheSDCard.exists()){
          SharedPreferences mPreferences = adapter.activity.getSharedPreferences(this.adapter.configCenter.getAppid() + "MOGO", Context.MODE_PRIVATE);
          // commit() writes synchronously, so the preferences are already empty before the file is
          // deleted.
          mPreferences.edit().clear().commit();
          L.d("Legend SDK", "delete splash cache" + fileOnCacheSDCard.delete());
        }
      }
      else{
        this.adapter.notifyAdResult(false, null);
      }
    }
    else
    {
      PublicCustomAdapter.onCustomLoaded(this.adapter);
    }
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  PublicCustomFetchTask(PublicCustomAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
