/*
 * Background check for a newer app version. After a one-second pause it fills the remind's URL
 * format, fetches and parses the reply, and compares the server's version code with the installed
 * one. If the server's is newer and the reminder interval has passed, or the check is manual, it
 * sends the info to the remind's handler: as message 2 when an update listener is set, otherwise
 * as 1. Automatic checks save the time, so the next reminder waits a full interval again.
 */
package com.ixronia.legend.util;

import android.os.Build;
import android.os.Message;

import com.ixronia.legend.model.obj.UpdateInfo;

import java.net.URLEncoder;

final class UpdateCheckTask
  implements Runnable
{
  UpdateCheckTask(LegendAppUpdateRemind update)
  {
    this.remind = update;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(1000L);
      if (this.remind.activity == null)
      {
        L.e("AdsMOGO SDK", "LegendAppUpdateRemind activity is null");
      }
      else
      {
        String str1 = remind.activity.getPackageName();
        int i = remind.activity.getPackageManager().getPackageInfo(str1, 0).versionCode;
        String str2 = URLEncoder.encode(Build.MODEL, "utf-8");
        String str3 = URLEncoder.encode(str1, "utf-8");
        // Format arguments in order: prefs name, device id, URL-encoded package name, the fixed
        // platform name, URL-encoded model, installed version code.
        String response = remind.fetchUpdateJson(String.format(remind.getUpdateUrl(), new Object[] { remind.prefsName, remind.getDeviceId(remind.activity), str3, "Android", str2, Integer.valueOf(i) }));
        UpdateInfo info = remind.parseUpdateInfo(response);
        if (info != null && info.versionCode > i)
        {
          // time left until the next reminder is due
          long l = System.currentTimeMillis() - info.ut * 60 * 60 * 1000 - remind.getLastUpdateTime();
          // l is zero or more once ut hours have passed since the last saved time; for example, ut
          // of 24 with the last reminder 30 hours ago leaves six hours' worth of milliseconds.
          if ((remind.manualCheck) || (l >= 0L))
          {
            Message localMessage = new Message();
            localMessage.obj = info;
            if (remind.updateListener != null)
            {
              localMessage.what = 2;
            }
            else
            {
              localMessage.what = 1;
            }
            remind.handler.sendMessage(localMessage);
            if (!remind.manualCheck)
            {
              remind.saveUpdateTime();
            }
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      L.e("AdsMOGO SDK", "LegendAppUpdateRemind Exception msg is" + localException.getMessage());
    }
  }

  private LegendAppUpdateRemind remind;
}
