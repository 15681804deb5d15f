/*
 * Intercepts page events of the interstitial ad WebView and acts on them. A finished page reports
 * a successful request for ad type 128. Each link the page tries to load is handled according to
 * the ad's act value: act 1 opens it as a landing page, and act 2 downloads it as an APK for the
 * current Activity and reports the click. The WebView itself never navigates to the link.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.model.obj.AdDisplayInfo;
import com.ixronia.legend.util.LegendUtilTool;

import java.lang.ref.WeakReference;

final class AdWebViewClient
  extends WebViewClient
{
  private BaiDuInterstitialApiAdapter adapter;
  private AdDisplayInfo adInfo;
  
  AdWebViewClient(BaiDuInterstitialApiAdapter adapter, AdDisplayInfo adInfo)
  {
    this.adapter = adapter;
    this.adInfo = adInfo;
  }
  
  @Override
  public final void onPageFinished(WebView view, String url) {
    // Success is reported only when the config center's ad type is 128; for other types a finished
    // page sends no result.
    if (this.adapter.configCenter.getAdType() == 128) {
      this.adapter.sendInterstitialRequestResult(true);
    }
    super.onPageFinished(view, url);
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if (this.adInfo != null) {
      switch (adInfo.getAct())
      {
      case 1: 
        BaiDuInterstitialApiAdapter.openLanding(this.adapter, url);
        break;
      case 2: 
        try
        {
          WeakReference<Activity> mWeakReference = this.adapter.configInterface.getActivityReference();
          // The Activity is held weakly, so it may already be gone; the request is then reported
          // as failed and the link is not opened.
          if (mWeakReference == null)
          {
            this.adapter.sendInterstitialRequestResult(false);
            return true;
          }
          Activity mActivity = mWeakReference.get();
          if (mActivity == null)
          {
            this.adapter.sendInterstitialRequestResult(false);
            return true;
          }
          // The ration type, the link and the ad's app name are handed to the download helper
          // before the click is reported, so a throwing download skips reportClick and lands in
          // the failure branch.
          LegendUtilTool.downloadAPK(this.adapter.getRation().type, null, url, this.adInfo.getAppName(), mActivity);
          adapter.reportClick();
          break;
        }
        catch (Exception e) {
          e.printStackTrace();
          this.adapter.sendInterstitialRequestResult(false);
        }
        break;
      default:
        break;
      }
    }
    // Returning true for every link, including null adInfo or an unknown act, keeps the WebView
    // from following links on its own.
    return true;
  }
}
