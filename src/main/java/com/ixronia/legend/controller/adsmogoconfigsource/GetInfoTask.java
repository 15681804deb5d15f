package com.ixronia.legend.controller.adsmogoconfigsource;

import com.ixronia.legend.util.L;

import java.util.TimerTask;

final class GetInfoTask extends TimerTask {
  private LegendConfigSource owner;
  GetInfoTask(LegendConfigSource owner) {
    this.owner = owner;
  }
  @Override
  public final void run() {
    L.d("AdsMOGO SDK", "getInfoStart");
    if( owner.configInterface != null
        && owner.configInterface.isGetinfoRefresh()) {
      owner.startConfig();
    } else {
      owner.destroyGetInfoTimer();
    }
  }
}
