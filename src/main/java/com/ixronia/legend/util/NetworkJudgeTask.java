/*
 * Polls network availability every 60 seconds until it is available, then calls the callback once
 * and ends. Any exception ends the loop after being logged, including an interrupt during the
 * sleep or one thrown by the callback.
 */
package com.ixronia.legend.util;

import android.content.Context;

final class NetworkJudgeTask
  implements Runnable
{
  public NetworkJudgeTask(NetworkJudge paramNetworkJudge, NetworkAvailableCallback paramNetworkAvailableCallback, Context paramContext)
  {
    this.judge = paramNetworkJudge;
    this.callback = paramNetworkAvailableCallback;
    this.context = paramContext;
  }

  public final void run()
  {
    // 每分钟检查一次网络，直到网络可用
    boolean retry = true;
    while (retry)
    {
      try
      {
    	boolean networkResult = NetworkJudge.isNetworkAvailable(this.context);
        L.v("AdsMOGO SDK", "networkResult is " + networkResult);
        if (!networkResult){
        	Thread.sleep(60000);
        }
        else {
        	this.callback.onNetworkAvailable();
        }
        retry = !networkResult;
      }
      catch (Exception localException)
      {
        L.e("AdsMOGO SDK", "JudgeNetworkRunnable error", localException);
        break;
      }
    }
  }

  private NetworkAvailableCallback callback;
  private Context context;
  private NetworkJudge judge;
}
