package com.ixronia.legend.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.ixronia.legend.adapter.LegendAdapterFactory;
import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.informationflow.util.OfflineDataSender;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class ConfigFetcher {
  private String configUrlFormat;
  private LegendConfigInterface configInterface;
  private ArrayList domains = new ArrayList();
  private String configParam;
  public ConfigFetcher(LegendConfigInterface configInterface, String param) {
    this.configInterface = configInterface;
    this.configParam = param;
    if(this.configInterface == null) {
      L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
      return;
    }
    LegendConfigCenter configCenter = configInterface.getLegendConfigCenter();
    if(configCenter == null) {
      L.e("AdsMOGO SDK", "configCenter is null");
      return;
    }

    // 域名
    ArrayList temp = (ArrayList)LegendRequestDomain.getThirdDomains().clone();
    Random random = new Random();
    while(temp.size() > 0)
      domains.add(temp.remove(random.nextInt(temp.size())));
    configUrlFormat = "http://cfg."
        + LegendRequestDomain.getSecondDomain()
        + "%s"
        + String.format(LegendRequestDomain.urlConfig,
            323, configCenter.getAppid(), configCenter.getCountryCode(), configCenter.getAdType());

  }

  public final LegendConfigData fetchConfig() {
    if(this.configInterface == null) {
      L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
      return null;
    }
    LegendConfigCenter configCenter = configInterface.getLegendConfigCenter();
    if(configCenter == null) {
      L.e("AdsMOGO SDK", "configCenter is null");
      return null;
    }

    LegendNetWorkHelper netWorkHelper;
    if(TextUtils.isEmpty(configParam)) {
      netWorkHelper = new LegendNetWorkHelper();
    } else {
      netWorkHelper = new LegendNetWorkHelper(12000);
    }
    String item;
    String json;
    String url;
    L.i("AdsMOGO SDK", "LegendConfigCallService thirdDomains size is:" + domains.size());
    for(int i = 0; i < domains.size(); i++) {
      item = configParam;
      String domain = (String)domains.get(i);
      url = String.format(configUrlFormat, domain);
      if(!TextUtils.isEmpty(item)) {
        url += "/" + item;
      } else {
        url += "/" + 0;
      }
      L.i("AdsMOGO SDK",	"getConfigData url is :" + url);
      json = netWorkHelper.getContentByGetType(url);
      L.i("AdsMOGO SDK", "getConfigData is :" + json);
      if(!TextUtils.isEmpty(json)) {
        if(LegendUtilTool.isRtsResponse(json)) {
          L.i("AdsMOGO SDK", "getConfigData is not null");
          SafeScheduledExecutor executor = configInterface.getScheduler();
          if(executor!=null) {
            executor.scheduleTask(
                new OfflineDataSender(configInterface.getActivityReference().get(), configCenter.getAppid()),
                0L, TimeUnit.SECONDS);
          }

          String state = json.replace("\n", "");
          if(state.equals("[\"empty\"]")) {
            L.i("AdsMOGO SDK", "getConfigData is Empty");
            return null;
          }

          L.i("AdsMOGO SDK", "getConfigData is no Empty");
          LegendConfigData configData = LegendAdapterFactory.parseConfig(json, configCenter.getCountryCode());
          if(configData != null) {
            WeakReference weakReference = configInterface.getActivityReference();
            if(weakReference!=null) {
              Activity activity = (Activity) weakReference.get();
              if(activity == null) {
                L.i("AdsMOGO SDK", "LegendConfigCallService getConfigData activity is null");
              } else {
                String appid = configCenter.getAppid();
                int adType = configCenter.getAdType();
                String countryCode = configCenter.getCountryCode();
                LegendAdapterFactory.saveConfig(activity, appid, adType+"", countryCode, json);
              }
            }
          }
          return configData;
        }
      }
    }
    return null;
  }
}
