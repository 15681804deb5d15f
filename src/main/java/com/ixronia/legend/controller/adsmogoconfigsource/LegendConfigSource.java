package com.ixronia.legend.controller.adsmogoconfigsource;

import android.app.Activity;

import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.NetworkAvailableCallback;
import com.ixronia.legend.util.NetworkJudge;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class LegendConfigSource implements NetworkAvailableCallback {
  LegendConfigSource fallbackHandler;
  LegendConfigSource classicStart;
  LegendConfigSource classicMiddle;
  LegendConfigSource classicEnd;
  LegendConfigSource expressStart;
  LegendConfigSource expressMiddle;
  LegendConfigSource expressEnd;
  public LegendConfigSource next;
  protected LegendConfigInterface configInterface;
  LegendConfigCenter configCenter;
  Activity activity;
  public LegendConfigSource(LegendConfigInterface configInterface) {
    super();
    this.configInterface = configInterface;
  }

  Timer splashTimer = new Timer();
  TimerTask splashTask = null;
  
  public void startConfig() {

    if(this.configInterface == null) {
      L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
      return;
    }
    WeakReference weakReference = configInterface.getActivityReference();
    if(weakReference == null) {
      L.e("AdsMOGO SDK", "weakReference is null");
      return;
    }

    activity = (Activity) weakReference.get();
    if(activity == null) {
      L.e("AdsMOGO SDK", "activity is null");
      return;
    }
    configCenter = configInterface.getLegendConfigCenter();
    
    // splash ads skip the network check
    if(configCenter.getAdType()==32) {
      onNetworkAvailable();
    } else {
      NetworkJudge networkJudge = new NetworkJudge();
      networkJudge.judgeNetwork(this, activity);
    }
  }
  
  @Override
  public final void onNetworkAvailable() {
    SafeScheduledExecutor executor = configInterface.getScheduler();
    if(executor == null) {
      L.e("AdsMOGO SDK", "scheduler is null");
      return;
    }
    executor.scheduleTask(new RefreshConfigTask(this),
        0L, TimeUnit.SECONDS);
  }
  
  Timer getInfoTimer;
  final void destroyGetInfoTimer() {
    L.d("AdsMOGO SDK", "destroyGetInfoTimer");
    if(getInfoTimer != null) {
      try {
        getInfoTimer.cancel();
      } catch (Exception e) {
        
      }
      getInfoTimer = null;
    }
  }

}
