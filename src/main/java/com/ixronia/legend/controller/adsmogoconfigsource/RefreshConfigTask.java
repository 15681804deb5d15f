package com.ixronia.legend.controller.adsmogoconfigsource;

import com.ixronia.legend.controller.adsmogoconfigsource.source.RamConfigSource;
import com.ixronia.legend.controller.adsmogoconfigsource.source.RomConfigSource;
import com.ixronia.legend.controller.adsmogoconfigsource.source.ServiceConfigSource;
import com.ixronia.legend.util.CrashHandler;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtil;

import java.util.Timer;

final class RefreshConfigTask implements Runnable {
  final LegendConfigSource owner;
  RefreshConfigTask(LegendConfigSource owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if(owner.configInterface == null) {
      L.e("AdsMOGO SDK", "LegendConfigSource refreshConfig adsMogoConfigInterface is null");
      return ;
    }

    owner.configCenter = owner.configInterface.getLegendConfigCenter();
    if(owner.configCenter == null) {
      L.e("AdsMOGO SDK", "configCenter is null");
      return ;
    }

    if(owner.configCenter.isExpressMode()) {
      L.i("AdsMOGO SDK", "ad is expressModel");
      owner.expressStart = new RamConfigSource(owner.configInterface);
      owner.expressMiddle = new RomConfigSource(owner.configInterface);
      owner.expressEnd = new ServiceConfigSource(owner.configInterface);
      owner.fallbackHandler = new OfflineConfigSource(owner.configInterface);

      owner.expressStart.next = owner.expressMiddle;
      owner.expressMiddle.next = owner.expressEnd;
      owner.expressEnd.next = owner.fallbackHandler;

      owner.expressStart.startConfig();
    } else {
      L.i("AdsMOGO SDK", "ad not is expressModel");
      
      owner.classicStart = new RamConfigSource(owner.configInterface);
      owner.classicMiddle = new RomConfigSource(owner.configInterface);
      owner.classicEnd = new ServiceConfigSource(owner.configInterface);
      owner.fallbackHandler = new OfflineConfigSource(owner.configInterface);

      owner.classicStart.next = owner.classicMiddle;
      owner.classicMiddle.next = owner.classicEnd;
      owner.classicEnd.next = owner.fallbackHandler;

      owner.classicStart.startConfig();
    }

    if(owner.configCenter.getAdType()==32 && LegendUtil.logEnabled) {
      owner.splashTask = new SplashConfigTask(this);
      owner.splashTimer.schedule(owner.splashTask, 1000);
    } else {
      L.i("AdsMOGO SDK", "get config ok");
      L.i("AdsMOGO SDK", "configList size:" + owner.configCenter.adsMogoConfigDataList.size());
      if(owner.configCenter.adsMogoConfigDataList.size() > 0) {
        // 打开load
        owner.destroyGetInfoTimer();
        owner.configInterface.isReadyLoadAd();
        L.d("AdsMOGO SDK", "crash cl:" + owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
        if(owner.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) {
          CrashHandler.getInstance(owner.activity.getApplicationContext(), owner.configCenter.getAppid());
        }
      } else {
        if(owner.configCenter.getAdType()!=32)//非开屏数据为空再次拉取
        {
        	L.d("AdsMOGO SDK", "startGetInfoTimer");
          if(owner.configInterface != null) {
            if(owner.configInterface.isGetinfoRefresh()) {
              owner.destroyGetInfoTimer();
              owner.getInfoTimer = new Timer();
              owner.getInfoTimer.schedule(new GetInfoTask(owner), 1000 * 60);
            } else {
              owner.destroyGetInfoTimer();
            }
          }
        } else {
          owner.configInterface.isSplashNotGetInfo();
        }
      }
    }
  }
}
