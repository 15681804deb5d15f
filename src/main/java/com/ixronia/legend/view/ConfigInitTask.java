/*
 * Builds a LegendConfigCenter from the constructor arguments plus the activity's country code and
 * PNG size, and stores it on the layout. It then queues a config fetch and a layout refresh on the
 * layout's scheduler. It also turns off scrollbars and loads the close-button icon into the
 * layout's closeDrawable, taking the high-density image when getPngSize returns 3. The icon is
 * looked up first on the class path, then in the app assets. Fields are set once in the
 * constructor and only read in run.
 */
package com.ixronia.legend.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.CountryCodeHelper;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

final class ConfigInitTask implements Runnable {

  /**
   * The layout argument receives the config center and the icon, and layout1 is handed to
   * ConfigFetchTask. The defaults written to width, height and rotateDefinedAd are replaced by the
   * arguments a few lines below.
   */
  public ConfigInitTask(LegendLayout layout, LegendLayout layout1, Activity activity1, String s, int i, boolean flag, int j, int k, boolean flag1, int l,
      boolean flag2) {
    legendLayout = layout;
    width = 0;
    height = 0;
    rotateDefinedAd = false;
    configLayout = layout1;
    activityReference = activity1;
    appId = s;
    adType = i;
    expressType = flag;
    width = j;
    height = k;
    rotateDefinedAd = flag1;
    adSize = l;
    manualRefresh = flag2;
  }

  @Override
  public final void run() {
    // The center is created and every setter is applied before the two tasks below are queued.
    legendLayout.configCenter = new LegendConfigCenter();
    legendLayout.configCenter.setAppid(appId);
    legendLayout.configCenter.setAdType(adType);
    legendLayout.configCenter.setExpressMode(expressType);
    legendLayout.configCenter.setWidth(width);
    legendLayout.configCenter.setHeight(height);
    legendLayout.configCenter.setRotate_DEFINED_AD(rotateDefinedAd);
    legendLayout.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(activityReference));
    legendLayout.configCenter.setPngSize(LegendScreenCalc.getPngSize(activityReference));
    legendLayout.configCenter.setAdSize(adSize);
    legendLayout.configCenter.setManualRefresh(manualRefresh);
    L.d_developer("Legend", "getInfo start");
    // Both tasks are queued with zero delay, so they run as soon as the scheduler allows rather
    // than after a wait.
    legendLayout.scheduler.scheduleTask(new ConfigFetchTask(legendLayout, configLayout), 0L, TimeUnit.SECONDS);
    legendLayout.scheduler.scheduleTask(new LayoutRefreshTask(legendLayout), 0L, TimeUnit.SECONDS);
    legendLayout.setHorizontalScrollBarEnabled(false);
    legendLayout.setVerticalScrollBarEnabled(false);
    try {
      InputStream inputstream;
      // larger close icon for high-density screens, falling back to the app assets
      if(LegendScreenCalc.getPngSize(activityReference) == 3) {
        inputstream = getClass().getResourceAsStream("/com/ixronia/legend/assets/adsmogo_ad_close_h.png");
        if(inputstream == null)
          inputstream = LegendUtilTool.openAssetStream(activityReference, "adsmogo_ad_close_h.png");
      } else {
        inputstream = getClass().getResourceAsStream("/com/ixronia/legend/assets/adsmogo_ad_close.png");
        if(inputstream == null)
          inputstream = LegendUtilTool.openAssetStream(activityReference, "adsmogo_ad_close.png");
      }
      // If neither source finds the image, inputstream is null and the close() below throws; the
      // catch absorbs that, so icon failures only log and never reach the caller.
      legendLayout.closeDrawable = new BitmapDrawable(inputstream);
      // Closed only after BitmapDrawable has read the stream.
      inputstream.close();
      return;
    } catch (Exception exception) {
      // The config center and scheduled tasks were set up before the try, so a failure here
      // affects only closeDrawable.
      exception.printStackTrace();
    }
  }

  private LegendLayout     legendLayout;

  private LegendLayout     configLayout;
  
  /**
   * Held strongly; used for the country code, the PNG size and the asset lookups.
   */
  private Activity        activityReference;
  
  private String          appId;
  
  private int             adType;
  
  private boolean         expressType;
  
  private int             width;
  
  private int             height;
  
  private boolean         rotateDefinedAd;
  
  private int             adSize;
  
  private boolean         manualRefresh;

}
