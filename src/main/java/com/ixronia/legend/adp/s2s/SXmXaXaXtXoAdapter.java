/*
 * Banner adapter whose handle resolves the activity, scheduler and config center from the config
 * interface, starts a timeout timer, captures a URL-encoded WebView user agent, computes a 320 by
 * 50 banner size and schedules a request task. serveBanner wraps returned HTML in a page whose
 * script signals image load or failure by navigating to a custom URL, which the attached
 * SmaatoWebViewClient receives. notifyResult stops the timer and reports success or failure to the
 * core listener, then clears the listener so each request reports at most once.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class SXmXaXaXtXoAdapter extends LegendAdapter
{
  /**
   * Lives only while the default user agent string is read, then is set back to null.
   */
  private static WebView userAgentView;
  /**
   * Its four %s placeholders take, in order, the adspace, pub, device and ownid values.
   */
  static String requestUrlTemplate = "http://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&device=%s&dimension=xxlarge&client=somaapi-401&format=img&response=HTML&ownid=%s&formatstrict=TRUE";
  private double density;
  private double bannerHeight;
  private double bannerWidth;
  private WebView bannerView;
  Activity activity;
  LegendConfigInterface configInterface;
  private LegendConfigCenter configCenter;
  /**
   * Stays empty until handle stores the URL-encoded user agent here.
   */
  String userAgent = "";

  public SXmXaXaXtXoAdapter(LegendConfigInterface configInterface, Ration ration)
  {
    super(configInterface, ration);
  }

  /**
   * The listener is nulled after use, so later calls, such as a timeout after success, only stop
   * the timer; nothing is reported when the activity is gone or finishing, and success passes 35
   * with the banner size truncated to int pixels.
   */
  final void notifyResult(boolean success, ViewGroup view)
  {
    shoutdownTimer();
    if ((this.activity != null) && (!this.activity.isFinishing()) && (this.adsMogoCoreListener != null))
    {
      if (!success)
        this.adsMogoCoreListener.requestAdFail(view);
      else
        this.adsMogoCoreListener.requestAdSuccess(view, 35, (int)this.bannerWidth, (int)this.bannerHeight);
      this.adsMogoCoreListener = null;
    }
  }

  /**
   * Returns the input unchanged if UTF-8 is unsupported; URLEncoder turns "a b/c" into "a+b%2Fc".
   */
  private static String encodeUrl(String value)
  {
    try
    {
      value = URLEncoder.encode(value, "utf-8");
    }
    catch (UnsupportedEncodingException e)
    {
    }
    return value;
  }

  /**
   * Counts a click on the current ration through the core, only if the core is still referenced.
   */
  final void reportClick()
  {
    LegendCore core = this.adsMogoCoreReference.get();
    if (core != null)
      core.countClick(getRation());
  }

  /**
   * Needs the activity set by handle; without it no view is built. Each 'width="300"' in the HTML
   * becomes 'width="320"' to match the banner width.
   */
  public final void serveBanner(String html)
  {
    if (this.activity != null)
    {
      L.d("Mediation SDK", "Serving Smaato type: banner");
      this.bannerView = new WebView(this.activity);
      this.bannerView.getSettings().setJavaScriptEnabled(true);
      this.bannerView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.bannerView.setHorizontalScrollBarEnabled(false);
      this.bannerView.setVerticalScrollBarEnabled(false);
      // the script reports image load success or failure through a custom URL
      String page = "<style type='text/css'>*{padding:0px;margin:0px;}</style><body >" + html.replace("width=\"300\"", "width=\"320\"") + "<script language='javascript' type='text/javascript'>var timer;function loadAdTimeOut(){window.location.href='mediation://banner.example/?action=fail'}function clearAdTimeout(){clearTimeout(timer);}var imgs = document.getElementsByTagName('img');if(imgs.length<1){window.location.href='mediation://banner.example/?action=fail'}else{timer = setTimeout('loadAdTimeOut()',15000);for(i = 0;i < imgs.length; i++){imgs[i].imgIndex = i+1;imgs[i].onload=function(){with(new Image){src = this.src;window.location.href='mediation://banner.example/?action=onload&width='+width+'&height='+height+'&length='+imgs.length+'&index='+this.imgIndex;}}}}</script></body>";
      this.bannerView.loadData(page, "text/html", "UTF-8");
      // 33554432 is View.SCROLLBARS_OUTSIDE_OVERLAY.
      this.bannerView.setScrollBarStyle(33554432);
      this.bannerView.setWebViewClient(new SmaatoWebViewClient(this, (byte)0));
    }
  }

  @Override
  public void clearCache()
  {
    // Dropping the view means a later timeout reports failure with a null view.
    if (this.bannerView != null)
    {
      this.bannerView.clearCache(true);
      this.bannerView = null;
    }
  }

  @Override
  public Ration click()
  {
    return null;
  }

  @Override
  public void finish()
  {
    L.d("Mediation SDK", "Smaato Finished");
    this.adsMogoCoreListener = null;
  }

  @Override
  public void handle()
  {
    // Each link of this chain must resolve; if any is null the method returns with no timer
    // started and no result reported.
    this.configInterface = this.adsMogoConfigInterfaceReference.get();
    if (this.configInterface != null)
    {
      WeakReference activityReference = this.configInterface.getActivityReference();
      if (activityReference != null)
      {
        this.activity = ((Activity)activityReference.get());
        if (this.activity != null)
        {
          SafeScheduledExecutor scheduler = this.configInterface.getScheduler();
          if (scheduler != null)
          {
            this.configCenter = this.configInterface.getLegendConfigCenter();
            if (this.configCenter != null)
            {
              // Only ad type 2 is served; any other type fails at once.
              if (this.configCenter.getAdType() != 2)
              {
                L.e("Mediation SDK", "nonsupport type");
                notifyResult(false, null);
              }
              else
              {
                // The timer allows 8000 ms on top of the shared TIMEOUT_TIME.
                startTimer(TIMEOUT_TIME + 8000);
                Activity currentActivity = this.activity;
                userAgentView = new WebView(currentActivity);
                // The user agent comes from a throwaway WebView and is URL-encoded before it goes
                // into the request URL.
                this.userAgent = currentActivity == null ? "" : encodeUrl(userAgentView.getSettings().getUserAgentString());
                userAgentView = null;
                this.density = LegendScreenCalc.getDensity(this.activity);
                // Banner size is 320 by 50 before conversion by the screen density.
                this.bannerHeight = LegendScreenCalc.convertToScreenPixels(50, this.density);
                this.bannerWidth = LegendScreenCalc.convertToScreenPixels(320, this.density);
                this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                // The task receives this adapter twice plus the ration and is scheduled with no
                // delay.
                if (scheduler.scheduleTask(new SmaatoRequestTask(this, this, getRation()), 0L, TimeUnit.SECONDS))
                  notifyResult(false, null);
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onPageComplete()
  {
    // Completion of the page is counted as a click through reportClick.
    reportClick();
  }

  @Override
  public void requestTimeOut()
  {
    L.e("Mediation SDK", "smaato API time out");
    // Failure is reported with the current banner view, which is null if none was served or the
    // cache was cleared.
    notifyResult(false, this.bannerView);
  }
}
