/*
 * Starts background network checks on one shared scheduler thread and keeps every started task in
 * a static list. judgeNetwork schedules a NetworkJudgeTask with no delay. The task polls
 * isNetworkAvailable and calls back once the network is up. clearTasks empties the list but does
 * not stop tasks already scheduled.
 */
package com.ixronia.legend.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NetworkJudge
{
  public static void clearTasks()
  {
    if (tasks != null)
    {
      for (Object task : tasks)
      {
      }
    }
    tasks.clear();
  }

  /**
   * Returns false for a null context or when there is no active network; otherwise reports whether
   * the active network is available.
   */
  public static boolean isNetworkAvailable(Context paramContext)
  {
    if (paramContext != null)
    {
      NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService("connectivity")).getActiveNetworkInfo();
      if (localNetworkInfo != null)
        return localNetworkInfo.isAvailable();
    }
    return false;
  }

  public final void judgeNetwork(NetworkAvailableCallback paramNetworkAvailableCallback, Context paramContext)
  {
    L.v("AdsMOGO SDK", "start NetworkJudge");
    NetworkJudgeTask localNetworkJudgeTask = new NetworkJudgeTask(this, paramNetworkAvailableCallback, paramContext);
    tasks.add(localNetworkJudgeTask);
    // With a single scheduler thread, a second task waits until the first finds a network or
    // fails.
    scheduler.schedule(localNetworkJudgeTask, 0L, TimeUnit.SECONDS);
  }

  private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
  @SuppressWarnings("rawtypes")
private static final ArrayList tasks = new ArrayList();
}
