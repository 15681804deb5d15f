package com.ixronia.legend.controller.adsmogoconfigsource;

import com.ixronia.legend.util.CrashHandler;
import com.ixronia.legend.util.L;

import java.util.TimerTask;

final class SplashConfigTask extends TimerTask {

  private RefreshConfigTask refresher;

  SplashConfigTask(RefreshConfigTask refresher) {
    this.refresher = refresher;
  }

  @Override
  public final void run() {
    L.d("AdsMOGO SDK", "get splash config ok");
    L.d("AdsMOGO SDK", "configList size:" + refresher.owner.configCenter.adsMogoConfigDataList.size());
    if(refresher.owner.configCenter.adsMogoConfigDataList.size()>0) {
      // 打开load
      refresher.owner.destroyGetInfoTimer();
      refresher.owner.configInterface.isReadyLoadAd();
      L.d("AdsMOGO SDK", "crash cl:" + refresher.owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
      if(refresher.owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) {
        CrashHandler.getInstance(refresher.owner.activity.getApplicationContext(), refresher.owner.configCenter.getAppid());
      }
    } else {
      refresher.owner.configInterface.isSplashNotGetInfo();
    }
    refresher.owner.splashTimer.cancel();
  }

}
