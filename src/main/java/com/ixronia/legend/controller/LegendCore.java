/*
 * Runs banner ad rotation for one layout. handleRequestState picks the next ration from
 * RationManager and posts it to the layout handler. buildAndRequestAdapter then creates an
 * adapter, stores a weak reference to it in adapterMap under requestKey and calls handle. The
 * adapter answers through requestAdSuccess or requestAdFail. A shown ad reaches showRotatedAd,
 * which moves requestKey to currentKey and arms rotateTimer for the next round after cycleTime
 * seconds. pauseRotate and startRotate share rotationStopped, pauseTime, lastRotateTime and
 * cachedAdModel, so a resumed rotation waits only the rest of its interval and replays an ad that
 * arrived while stopped.
 */
package com.ixronia.legend.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.adapter.LegendAdapterFactory;
import com.ixronia.legend.view.DelayedLayoutTask;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.controller.count.AdsCount;
import com.ixronia.legend.controller.listener.LegendCoreListener;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.model.obj.AdLayoutParams;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LegendCore implements LegendCoreListener
{
  /**
   * startRotate goes on only when both flags are true; pauseRotate clears this one and
   * adwoPuseRotate clears adMogoStarted.
   */
  private boolean adWindowFocus = true;
  private boolean adMogoStarted = true;
  /**
   * Result codes passed to handleRequestState and scheduleNextRation: 1 for a successful round, 0
   * for a failed one.
   */
  private int successState = 1;
  private int failState = 0;
  /**
   * Starts true, so nothing rotates until startRotate clears it; while true, arriving ads are
   * cached instead of shown.
   */
  public boolean rotationStopped = true;
  /**
   * Set when a type 16 ad without rotation has been shown; it keeps startRotate from starting a
   * new round for that ad.
   */
  private boolean definedAdPending = false;
  /**
   * Lets countClick report only the first click on each shown ad; showRotatedAd resets it.
   */
  private boolean clickHandled = false;
  private Timer refreshTimer;
  private TimerTask refreshTimerTask;
  private Timer rotateTimer;
  public LegendLayout layout;
  private LegendListener listener;
  /**
   * Time the rotate timer was last armed. Together with pauseTime it gives the part of the
   * interval already used; -1 means not set.
   */
  long lastRotateTime = -1L;
  private long pauseTime = -1L;
  /**
   * Maps an adapter's toString key to a WeakReference of that adapter. Insertion order matters:
   * buildAndRequestAdapter walks the keys to find the newest entry.
   */
  protected LinkedHashMap adapterMap;
  /**
   * Key of the adapter whose ad is on screen; requestKey is the adapter still requesting, failKey
   * the last one that failed.
   */
  protected String currentKey;
  protected String requestKey;
  private String failKey;
  /**
   * Ad that arrived while rotation was stopped, held here until startRotate replays it.
   */
  private AdLayoutParams cachedAdModel = null;
  /**
   * Set to 1 by both the success and the failure callbacks.
   */
  private int requestSucceeded = 0;
  /**
   * Refresh period. With 30 the timer delay is 30 * 60 * 1000 = 1,800,000 ms.
   */
  private int refreshMinutes = 30;
  protected AdsCount adsCount;
  /**
   * Ad size read from the config at construction. buildAndRequestAdapter writes it back before
   * each request because the screen-fit check may lower configCenter's size to 0.
   */
  private int adSizeSetting = 0;
  private RationManager rationManager;

  /**
   * Takes the ration manager, ad size and counter context from the layout, so the layout's
   * configCenter and activity reference must already be set.
   */
  public LegendCore(LegendLayout paramAdsMogoLayout, LegendListener paramAdsMogoListener)
  {
    this.layout = paramAdsMogoLayout;
    this.listener = paramAdsMogoListener;
    this.rationManager = new RationManager(paramAdsMogoLayout.configCenter);
    this.adSizeSetting = paramAdsMogoLayout.configCenter.getAdSize();
    this.rotateTimer = new Timer();
    this.adsCount = new AdsCount((Context)paramAdsMogoLayout.activityReference.get());
    this.adapterMap = new LinkedHashMap();
  }

  /**
   * Leaves rationManager, rotateTimer, adsCount and listener null; handleRequestState then only
   * logs and returns.
   */
  public LegendCore(LegendLayout paramAdsMogoLayout) {
    this.layout = paramAdsMogoLayout;
    this.adapterMap = new LinkedHashMap();
  }

  /**
   * A Timer cannot schedule again once cancelled, so the old one is cancelled and a new one is
   * made for each refresh cycle.
   */
  private void initRefreshTimer()
  {
    L.i("AdsMOGO SDK", "initThirtyMinutesRefreshTimer");
    
    if (this.refreshTimer != null)
    {
      cancelRefreshTimer();
      this.refreshTimer = null;
    }
    this.refreshTimer = new Timer();
  }

  /**
   * Runs one selection round. A success first reloads the config. If rotation is running and some
   * ration has weight, the next ration is posted to the layout handler. With no ration, a retry is
   * scheduled after cycleTime, and pending counts are reported as a failed round.
   */
  private void handleRequestState(int paramInt)
  {
    boolean bool1 = true;
    L.i("AdsMOGO SDK", "core requestState:" + (paramInt == this.failState ? "AdRequestStateFail" : "AdRequestStateSuccess"));
    
    if (this.rationManager == null)
    {
      L.e("AdsMOGO SDK", "Core core rationManager is null");
      return; }
    boolean bool2;
    if (paramInt == this.successState)
      bool2 = bool1;
    else {
      bool2 = false;
    }
    if (bool2)
    {
      // The reload happens even while rotation is stopped, so the config stays current between
      // rounds.
      this.rationManager.reloadConfig();
    }

    if (this.rotationStopped)
    {
      return;
    }

    // With zero total weight, rotation stops for good until startRotate is called again.
    if (!this.rationManager.hasValidRations())
    {
      L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");

      this.rotationStopped = bool1;
      return;
    }

    Ration localObject1 = null;
    try
    {
      // A failure while picking leaves the ration null, so the code falls through to the retry
      // branch below.
      localObject1 = this.rationManager.getRation(bool2);
    } catch (Exception localException) {
      L.e("AdsMOGO SDK", "getNextRation err:" + localException);
    }

    L.i("AdsMOGO SDK", "private void core ration -->" + localObject1);
    
    if (localObject1 != null)
      this.layout.handler.post(new RationDispatchRunnable(this, localObject1));
    else
    {
      if ((this.layout != null) && (this.layout.configCenter != null))
      {
        // cycleTime is in seconds: a value of 30 retries after 30000 ms, with success state.
        scheduleNextRation(this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime * 1000, this.successState);
      }
      // The listener hears of the failure only when this round recorded counter entries; bk is set
      // to 1 before they are sent.
      if ((this.adsCount != null) && (this.adsCount.getNidAndType().size() > 0))
      {
        this.adsCount.setBk(1);
        reportAndResetAdsCount();
        if (this.listener != null)
        {
          this.listener.onFailedReceiveAd();
        }
      }
    }
  }

  /**
   * Cancels any pending rotation and then arms rotateTimer to run a RotateTimerTask with the given
   * state after delay ms. It records lastRotateTime and clears pauseTime. For a success state, a
   * missing config or manual refresh with cycleTime >= 30000 stops rotation instead. A fail state
   * always reschedules.
   */
  private void scheduleNextRation(int paramInt1, int paramInt2) {
    if (this.rotateTimer != null) {
      // A cancelled Timer cannot be reused, so both scheduling paths below make a new one.
      this.rotateTimer.cancel();
    }
    try
    {
      if ((paramInt2 != this.failState) && ((this.layout.configCenter == null) || ((this.layout.configCenter.isManualRefresh()) && (this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime >= 30000)))) {
        this.rotationStopped = true;
        this.requestKey = null;
      } else {
        synchronized (this.rotateTimer) {
          this.rotateTimer = new Timer();
          this.rotateTimer.schedule(new RotateTimerTask(this, paramInt2), paramInt1);
          this.lastRotateTime = System.currentTimeMillis();
          this.pauseTime = -1L;
        }
      }
    } catch (Exception localException) {
      synchronized (this.rotateTimer) {
        this.rotateTimer = new Timer();
        this.rotateTimer.schedule(new RotateTimerTask(this, paramInt2), paramInt1);
        this.lastRotateTime = System.currentTimeMillis();
        this.pauseTime = -1L;
      }
      L.e("AdsMOGO SDK", "getNextRationWithDelayAndState Exception:" + localException.getMessage());
    }
  }

  // Refreshes the layout and restarts the thirty-minute refresh timer, or tears it down without a layout.
  static void onThirtyMinutesRefreshTimeOut(LegendCore paramCore)
  {
    L.d("AdsMOGO SDK", "banner core thirtyMinutesRefreshTimeOut");
    if (paramCore.layout != null)
    {
      // The layout refresh runs first; then the timer and task are rebuilt so the next timeout
      // counts from now.
      paramCore.layout.scheduleRefresh();
      paramCore.initRefreshTimer();
      paramCore.createRefreshTask();
      paramCore.startRefreshTimer();
    }
    else
    {
      paramCore.destroyRefresh();
    }
  }

  /**
   * Gives other classes in the package access to the private handleRequestState.
   */
  static void dispatchRequestState(LegendCore paramCore, int paramInt)
  {
    paramCore.handleRequestState(paramInt);
  }

  /**
   * Cancels the previous task so refreshTimerTask holds at most one live CoreTimerTask.
   */
  private TimerTask createRefreshTask()
  {
    L.i("AdsMOGO SDK", "initThirtyMinutesRefreshTimerTask");
    
    if (this.refreshTimerTask != null)
    {
      cancelRefreshTask();
      this.refreshTimerTask = null;
    }
    this.refreshTimerTask = new CoreTimerTask(this);
    return this.refreshTimerTask;
  }

  /**
   * Schedules a single run after refreshMinutes, not a repeating one. Without a layout, the
   * refresh state is torn down instead. Scheduling on a cancelled timer throws, and that error is
   * printed, not rethrown.
   */
  private void startRefreshTimer()
  {
    L.d("AdsMOGO SDK", "banner core startThirtyMinutesRefreshTimer");
    
    if (this.refreshTimer != null)
      if (this.layout != null)
        try {
          this.refreshTimer.schedule(createRefreshTask(), this.refreshMinutes * 60 * 1000);
        } catch (Exception localException) { localException.printStackTrace();  }
      else
        destroyRefresh();
  }

  /**
   * Errors are swallowed so teardown in destroyRefresh and initRefreshTimer always finishes.
   */
  private void cancelRefreshTimer()
  {
    try {
      if (this.refreshTimer != null)
        this.refreshTimer.cancel();
    }
    catch (Exception localException)
    {
    }
  }

  private void cancelRefreshTask() {
    try {
      if (this.refreshTimerTask != null)
        this.refreshTimerTask.cancel();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Called on a worker thread once a new ad view has been pushed into the layout: the view is then
   * shown as the rotated ad on the layout's thread.
   */
  public final void checkSubView(final ViewGroup paramViewGroup)
  {
    this.layout.handler.post(new Runnable()
    {
      public void run()
      {
        LegendCore.this.showRotatedAd(paramViewGroup);
      }
    });
  }

  /**
   * Makes the requested ad the shown one. The old adapter's entry is removed and handed to
   * AdapterCleanupRunnable, requestKey becomes currentKey, and the next round is scheduled. Counts
   * are sent and the listener is told. currentKey must change before the lookup below, so the name
   * reported belongs to the new adapter.
   */
  public final void showRotatedAd(ViewGroup paramViewGroup)
  {
    if (!TextUtils.isEmpty(this.currentKey))
    {
      WeakReference localWeakReference = (WeakReference)this.adapterMap.remove(this.currentKey);

      if ((localWeakReference != null) && (this.layout != null))
        this.layout.handler.post(new AdapterCleanupRunnable(this, localWeakReference));
    }
    this.currentKey = this.requestKey;
    this.clickHandled = false;

    // For example, a cycleTime of 20 gives the next rotation in 20000 ms.
    int i = this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime * 1000;
    L.d("AdsMOGO SDK", "After " + i + "ms in rotation");
    scheduleNextRation(i, this.successState);

    reportAndResetAdsCount();

    if (this.listener != null)
    {
      String str = "";
      WeakReference localWeakReference;
      LegendAdapter localAdsMogoAdapter;
      Ration localAdsMogoConfigSourceEx;

      if ((this.adapterMap != null) && ((localWeakReference = (WeakReference)this.adapterMap.get(this.currentKey)) != null)
        && ((localAdsMogoAdapter = (LegendAdapter)localWeakReference.get()) != null)
        && ((localAdsMogoConfigSourceEx = localAdsMogoAdapter.getRation()) != null))
      {
        // A ration with an empty name is reported under the fixed label instead.
        str = localAdsMogoConfigSourceEx.name.equals("") ? "补余" : localAdsMogoConfigSourceEx.name;
      }

      this.listener.onReceiveAd(paramViewGroup, str);
    }
  }

  public void setLegendListener(LegendListener paramAdsMogoListener)
  {
    this.listener = paramAdsMogoListener;
  }

  /**
   * Builds the adapter from a clone of the ration, so the adapter cannot change the config's copy.
   * Sets up counting, finishes the newest earlier adapter, registers the new one under requestKey,
   * checks the ad size and then calls handle. A null adapter goes straight to requestAdFail(null),
   * which schedules the next ration at once.
   */
  protected void buildAndRequestAdapter(Ration paramAdsMogoConfigSourceEx)
  {
    LegendAdapter localAdsMogoAdapter = LegendAdapterFactory.createAdapter(this.layout, paramAdsMogoConfigSourceEx.clone(), true);
    L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + paramAdsMogoConfigSourceEx.name + "  " + paramAdsMogoConfigSourceEx.type);

    if (localAdsMogoAdapter != null)
    {
      if (this.adsCount == null) {
        this.adsCount = new AdsCount((Context)this.layout.activityReference.get());
      }

      // These types and server-to-server adapters get the shared counter directly; other adapters
      // are recorded as "nid|type" entries that reportAndResetAdsCount sends.
      if ((9 == paramAdsMogoConfigSourceEx.type) || (27 == paramAdsMogoConfigSourceEx.type) || (45 == paramAdsMogoConfigSourceEx.type) || (48 == paramAdsMogoConfigSourceEx.type) || (54 == paramAdsMogoConfigSourceEx.type) || (paramAdsMogoConfigSourceEx.type == 2000) || (localAdsMogoAdapter.isS2s()))
      {
        localAdsMogoAdapter.setAdCount(this.adsCount);
      }
      else if ((!localAdsMogoAdapter.isS2s()) && (paramAdsMogoConfigSourceEx.isS2s))
      {
        // Server-to-server rations with types 1000 to 1499 are counted under the base type. For
        // example, nid n1 with type 1005 gives key "n1|5", while type 1500 stays as it is.
        int i = paramAdsMogoConfigSourceEx.type;
        if ((i >= 1000) && (i < 1500)) {
          i -= 1000;
        }

        this.adsCount.getNidAndType().put(paramAdsMogoConfigSourceEx.nid + "|" + i, paramAdsMogoConfigSourceEx.nid + "|" + i);
      }
      else {
        this.adsCount.getNidAndType().put(paramAdsMogoConfigSourceEx.nid + "|" + paramAdsMogoConfigSourceEx.type, paramAdsMogoConfigSourceEx.nid + "|" + paramAdsMogoConfigSourceEx.type);
      }

      L.d_developer("AdsMOGO SDK", String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", new Object[] { paramAdsMogoConfigSourceEx.key, paramAdsMogoConfigSourceEx.nid, Integer.valueOf(paramAdsMogoConfigSourceEx.type), paramAdsMogoConfigSourceEx.name }));

      String str = null;
      Iterator localIterator;
      // The loop body is empty: stepping through the LinkedHashMap leaves str at the most recently
      // inserted key.
      if ((this.adapterMap != null) && (this.adapterMap.size() > 0))
      {
        // finish the most recently added adapter
        for (localIterator = this.adapterMap.keySet().iterator(); localIterator.hasNext(); str = (String)localIterator.next());
        if (!TextUtils.isEmpty(str))
        {
          // The weak reference may already be cleared, so the adapter can be null here.
          LegendAdapter localAdsMogoAdapter1 = (LegendAdapter)((WeakReference)this.adapterMap.get(str)).get();

          if (localAdsMogoAdapter1 != null) {
            localAdsMogoAdapter1.finish();
          }

        }

      }

      if (this.listener != null)
      {
        String str2 = "";

        if (paramAdsMogoConfigSourceEx != null)
          str2 = paramAdsMogoConfigSourceEx.name.equals("") ? "补余" : paramAdsMogoConfigSourceEx.name;
        this.listener.onRequestAd(str2);
      }

      // The new adapter is registered before handle is called, so its callbacks find requestKey in
      // adapterMap.
      this.requestKey = localAdsMogoAdapter.toString();

      WeakReference localWeakReference1 = new WeakReference(localAdsMogoAdapter);

      this.adapterMap.put(this.requestKey, localWeakReference1);

      // Restores the configured size, because an earlier request may have lowered it to 0.
      this.layout.configCenter.setAdSize(this.adSizeSetting);

      localAdsMogoAdapter.setLegendCoreListener(this);
      localAdsMogoAdapter.setLegendCore(this);

      L.d_developer("AdsMOGO SDK", paramAdsMogoConfigSourceEx.name + " is handle");
      GetUserInfo.getScreenSize((Context)this.layout.activityReference.get());
      LegendScreenCalc.getDensity((Activity)this.layout.activityReference.get());

      // Falls back to size 0 when the wider banner does not fit. The screen size string must be
      // two integers joined by '*', or parseInt throws. For example, size 1 at density 1.5 needs
      // 702 px; in orientation 0 with width 480 that does not fit, so size becomes 0. Orientations
      // other than 0 and 1 keep the size.
      if (this.layout.getIsOtherSizes())
      {
        String str1 = GetUserInfo.getScreenSize((Context)this.layout.activityReference.get());
        double d = LegendScreenCalc.getDensity((Activity)this.layout.activityReference.get());
        String[] arrayOfString = str1.split("\\*");
        int j = Integer.parseInt(arrayOfString[0]);
        int k = Integer.parseInt(arrayOfString[1]);

        int m = GetUserInfo.getScreenOrientation((Context)this.layout.activityReference.get());

        // fall back to the default size when the wider banner does not fit the screen
        if (this.layout.configCenter.getAdSize() != 0)
          if (this.layout.configCenter.getAdSize() == 1) {
            switch (m)
            {
            case 0:
              if (LegendScreenCalc.convertToScreenPixels(468, d) <= j)
                break;
              this.layout.configCenter.setAdSize(0);

              break;
            case 1:
              if (LegendScreenCalc.convertToScreenPixels(468, d) <= k)
                break;
              this.layout.configCenter.setAdSize(0);
            }
          }
          else if (this.layout.configCenter.getAdSize() == 2) {
            switch (m)
            {
            case 0:
              if (LegendScreenCalc.convertToScreenPixels(728, d) <= j)
                break;
              this.layout.configCenter.setAdSize(0);

              break;
            case 1:
              if (LegendScreenCalc.convertToScreenPixels(728, d) <= k)
                break;
              this.layout.configCenter.setAdSize(0);
            }
          }

      }

      localAdsMogoAdapter.handle();
    }
    else
    {
      L.d_developer("AdsMOGO SDK", "Request Adapter is null");
      requestAdFail(null);
    }
  }

  /**
   * Clears adMogoStarted, so startRotate(false) is needed to resume. Rotation stops only when the
   * in-flight request is the one shown or the one that failed. The keys are compared by reference,
   * which works because the same String object is assigned between them.
   */
  public void adwoPuseRotate()
  {
    this.adMogoStarted = false;
    L.d("AdsMOGO SDK", "core adwoPuseRotate");
    if ((this.currentKey == null) || (this.requestKey == null) || (this.currentKey != this.requestKey))
    {
      if ((this.failKey == null) || (this.requestKey == null) || (this.failKey != this.requestKey))
        return;
      this.rotationStopped = true;
      this.rotateTimer.cancel();
      this.pauseTime = System.currentTimeMillis();
    }
    else {
      this.rotationStopped = true;
      this.rotateTimer.cancel();
      this.pauseTime = System.currentTimeMillis();
    }
  }

  /**
   * onRealClickAd fires on every call. onClickAd and the background count run only for the first
   * click on the shown ad, and only while its adapter is still alive.
   */
  public void countClick(Ration paramAdsMogoConfigSourceEx)
  {
    if ((!TextUtils.isEmpty(this.currentKey)) && (this.adapterMap != null) && (!this.adapterMap.isEmpty()))
    {
      if (this.listener != null) {
        this.listener.onRealClickAd();
      }
      WeakReference localWeakReference = (WeakReference)this.adapterMap.get(this.currentKey);
      if ((localWeakReference == null) || 
        (((LegendAdapter)localWeakReference.get() == null) || (this.clickHandled))) return;
      this.clickHandled = true;

      if (this.listener != null)
      {
        String str = "";
        if (paramAdsMogoConfigSourceEx != null) {
          str = paramAdsMogoConfigSourceEx.name.equals("") ? "补余" : paramAdsMogoConfigSourceEx.name;
        }
        this.listener.onClickAd(str);
      }

      new Thread(new LayoutCountRunnable(this, this.layout, paramAdsMogoConfigSourceEx)).start();
    }
  }

  /**
   * Clears window focus and records pauseTime, so startRotate can later wait only for the rest of
   * the interval.
   */
  public void pauseRotate() {
    this.adWindowFocus = false;
    if (this.rotationStopped) {
      return;
    }
    L.i("AdsMOGO SDK", "core puseRotate");

    this.rotationStopped = true;
    this.rotateTimer.cancel();
    this.pauseTime = System.currentTimeMillis();
  }

  /**
   * Sends pending counts on a background thread, then always replaces the counter with a new one,
   * even when nothing was sent. The config ad type maps to the reported adtype: 16 to 10, 8 to 11,
   * 128 to 6, and any other to 1.
   */
  public void reportAndResetAdsCount()
  {
    if ((this.adsCount != null) && (this.adsCount.getNidAndType().size() > 0))
    {
      int i = 1;
      switch (this.layout.configCenter.getAdType())
      {
      case 16:
        i = 10;
        break;
      case 8:
        i = 11;
        break;
      case 128:
        i = 6;
      }
      this.adsCount.setAid(this.layout.configCenter.getAppid());

      this.adsCount.setCn(this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getLabel());

      this.adsCount.setAdtype(i);
      this.adsCount.setLc(this.layout.configCenter.getCityName());
      Context localContext = null;
      if (this.layout != null) {
        localContext = (Context)this.layout.activityReference.get();
      }
      // A clone is sent, so the worker keeps its snapshot after the counter is replaced below.
      new Thread(new AdsCountRunnable(this, this.adsCount.clone(), localContext)).start();
    }
    this.adsCount = null;
    this.adsCount = new AdsCount((Context)this.layout.activityReference.get());
  }

  public LegendListener getLegendListener()
  {
    return this.listener;
  }

  /**
   * Asks the shown adapter to click; a click is counted only when the adapter returns a ration.
   */
  public void clickCurrentAd()
  {
    if ((TextUtils.isEmpty(this.currentKey)) || (this.adapterMap == null) || (this.adapterMap.isEmpty()))
      return;
    WeakReference localWeakReference = (WeakReference)this.adapterMap.get(this.currentKey);
    if (localWeakReference == null) return;
    LegendAdapter localAdsMogoAdapter = (LegendAdapter)localWeakReference.get();
    if (localAdsMogoAdapter != null)
    {
      Ration localAdsMogoConfigSourceEx = localAdsMogoAdapter.click();
      if (localAdsMogoConfigSourceEx != null)
        countClick(localAdsMogoConfigSourceEx);
    }
  }

  /**
   * Cancels the task and then the timer, and nulls both, so a later initRefreshTimer starts from a
   * clean state.
   */
  public final void destroyRefresh()
  {
    L.i("AdsMOGO SDK", "destroyThirtyMinutesRefresh");
    
    if (this.refreshTimerTask != null)
    {
      cancelRefreshTask();
      this.refreshTimerTask = null;
    }
    if (this.refreshTimer != null)
    {
      cancelRefreshTimer();
      this.refreshTimer = null;
    }
  }

  /**
   * Removes the shown adapter's entry and returns its ration type; returns 0 when there is no key,
   * no entry, no live adapter or no ration. currentKey itself is left unchanged.
   */
  public final int removeCurrentAdType() {
    if (!TextUtils.isEmpty(this.currentKey)) {
      WeakReference localWeakReference = (WeakReference)this.adapterMap.remove(this.currentKey);

      if (localWeakReference != null) {
        LegendAdapter localAdsMogoAdapter = (LegendAdapter)localWeakReference.get();
        if (localAdsMogoAdapter != null) {
          Ration localAdsMogoConfigSourceEx = localAdsMogoAdapter.getRation();
          if (localAdsMogoConfigSourceEx != null) {
            return localAdsMogoConfigSourceEx.type;
          }
        }
      }
    }

    return 0;
  }

  /**
   * Only reads the map while iterating and clears it after the loop, so the iterator is never
   * disturbed. Adapters already collected are skipped.
   */
  public final void finishAllAdapters()
  {
    if ((this.adapterMap != null) && (this.adapterMap.size() > 0))
    {
      Iterator localIterator = this.adapterMap.keySet().iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        if (TextUtils.isEmpty(str)) continue;
        LegendAdapter localAdsMogoAdapter = (LegendAdapter)((WeakReference)this.adapterMap.get(str)).get();
        if (localAdsMogoAdapter == null) continue;
        localAdsMogoAdapter.finish();
        localAdsMogoAdapter.clearCache();
      }

      this.adapterMap.clear();
    }

    System.gc();
  }

  @Override
  public void ErrorPlayEnd()
  {
  }

  @Override
  public void playEnd()
  {
  }

  /**
   * Posts removal of the failed view, removes the failed adapter's entry and posts it, possibly
   * null, to AdapterDispatchRunnable. failKey is recorded and the next ration is scheduled with no
   * delay. The fail state skips the manual-refresh stop in scheduleNextRation.
   */
  @Override
  public void requestAdFail(ViewGroup paramViewGroup)
  {
    if ((paramViewGroup != null) && (this.layout != null))
    {
      this.layout.handler.post(new RemoveAdViewRunnable(this, paramViewGroup));
    }
    WeakReference localWeakReference = (WeakReference)this.adapterMap.remove(this.requestKey);

    if (this.layout != null)
    {
      this.layout.handler.post(new AdapterDispatchRunnable(this, localWeakReference));
    }

    this.requestSucceeded = 1;
    this.failKey = this.requestKey;

    scheduleNextRation(0, this.failState);
  }

  /**
   * While stopped, any ad type but 128 is cached with -3 size values, which startRotate reads as
   * "no explicit size". Otherwise the ad is posted for layout. A type 16 ad without rotation is
   * shown but then holds rotation, with definedAdPending set.
   */
  @Override
  public void requestAdSuccess(ViewGroup paramViewGroup, int paramInt)
  {
    this.requestSucceeded = 1;

    LegendLayout localAdsMogoLayout = (LegendLayout)this.layout.adsMogoLayoutReference.get();
    if ((this.rotationStopped) && (localAdsMogoLayout.configCenter.getAdType() != 128))
    {
      // rotation is stopped: keep the ad until rotation starts again; -3 means no explicit size
      this.cachedAdModel = new AdLayoutParams(-3, -3);
      this.cachedAdModel.setAdView(paramViewGroup);
      this.cachedAdModel.setType(paramInt);
    }
    else
    {
      if ((localAdsMogoLayout.configCenter.getAdType() == 16) && (!localAdsMogoLayout.configCenter.isRotate_DEFINED_AD()))
      {
        L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
        this.rotationStopped = true;
        this.definedAdPending = true;
      }
      else
      {
        this.rotationStopped = false;
        this.definedAdPending = false;
      }

      this.cachedAdModel = null;

      localAdsMogoLayout.handler.post(new DelayedLayoutTask(localAdsMogoLayout, paramViewGroup, paramInt));
    }
  }

  /**
   * Same as the two-argument form, but keeps the given width and height. It does nothing when the
   * layout reference has been cleared.
   */
  @Override
  public void requestAdSuccess(ViewGroup paramViewGroup, int paramInt1, int paramInt2, int paramInt3)
  {
    this.requestSucceeded = 1;

    LegendLayout localAdsMogoLayout = (LegendLayout)this.layout.adsMogoLayoutReference.get();

    if (localAdsMogoLayout != null)
    {
      if ((this.rotationStopped) && (localAdsMogoLayout.configCenter.getAdType() != 128))
      {
        // rotation is stopped: keep the ad until rotation starts again
        this.cachedAdModel = new AdLayoutParams(paramInt2, paramInt3);
        this.cachedAdModel.setAdView(paramViewGroup);
        this.cachedAdModel.setType(paramInt1);
      }
      else
      {
        if ((localAdsMogoLayout.configCenter.getAdType() == 16) && (!localAdsMogoLayout.configCenter.isRotate_DEFINED_AD()))
        {
          L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
          this.rotationStopped = true;
          this.definedAdPending = true;
        }
        else
        {
          this.rotationStopped = false;
          this.definedAdPending = false;
        }

        this.cachedAdModel = null;

        localAdsMogoLayout.handler.post(new DelayedLayoutTask(localAdsMogoLayout, paramViewGroup, paramInt1, paramInt2, paramInt3));
      }
    }
  }

  /**
   * An argument of true means window focus came back; false means an explicit start. Both flags
   * must be set before anything runs. There are three paths: with no open request, start a fresh
   * round or finish the paused interval; with a cached ad, replay it; with a failed request, run
   * the failure handling again.
   */
  public void startRotate(boolean paramBoolean)
  {
    L.d_developer("AdsMOGO SDK", "startRotate");
    L.d("AdsMOGO SDK", "isWindowFocus :" + paramBoolean);
    L.d("AdsMOGO SDK", "adWindowFocus :" + this.adWindowFocus + " adMOGOStart:" + this.adMogoStarted);
    if (paramBoolean)
      this.adWindowFocus = true;
    else
      this.adMogoStarted = true;
    if ((!this.adWindowFocus) || (!this.adMogoStarted))
    {
      return;
    }
    L.d("AdsMOGO SDK", "core startRotate");
    if (!this.rotationStopped)
    {
      L.i("AdsMOGO SDK", "startRotate not Stop");
      return; }
    if ((this.layout.configCenter.getAdType() == 16) && (!this.layout.configCenter.isRotate_DEFINED_AD()) && (this.definedAdPending))
    {
      L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
      return;
    }

    this.rotationStopped = false;

    // No request is outstanding: either none was made or the requested ad is already the one
    // shown.
    if ((this.requestSucceeded == -1) || (this.requestKey == null) || (this.currentKey == this.requestKey))
    {
      // When improveClick is 1, a fresh round always starts instead of resuming the paused
      // interval.
      int m = LegendCore.this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().improveClick == 1?1:0;
      if ((this.pauseTime == -1L) || (m != 0))
      {
        L.v("AdsMOGO SDK", "this core");

        try
        {
          LegendCore.this.handleRequestState(LegendCore.this.successState);
          LegendCore.this.initRefreshTimer();
          LegendCore.this.createRefreshTask();
          LegendCore.this.startRefreshTimer();
        } catch (Exception localException) {
          L.e("AdsMOGO SDK", "Core core err:" + localException);
        }
      }
      else
      {
        // resume with the rest of the interval left when rotation was paused
        long l1 = (this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime * 1000 - (this.pauseTime - this.lastRotateTime));
        L.v("AdsMOGO SDK", "surplusTime > " + l1);
        if (l1 < 0L) l1 = 0L;
        L.v("AdsMOGO SDK", "surplus Time > " + l1);
        scheduleNextRation((int)l1, this.successState);
      }
    }
    else if (this.cachedAdModel != null) {
      // The cache is cleared before the replay. rotationStopped is already false, so the replayed
      // ad goes to the display path and is not cached again. The -3 sentinel selects the
      // two-argument call.
      synchronized (this.cachedAdModel) {
        int i1 = this.cachedAdModel.getWidth();
        int i2 = this.cachedAdModel.getHeight();
        ViewGroup localViewGroup3 = this.cachedAdModel.getAdView();
        int i3 = this.cachedAdModel.getType();
        L.v("AdsMOGO SDK", "adModel is not null,type > " + i3);
        this.cachedAdModel = null;
        if ((i1 <= -3) || (i2 <= -3))
          requestAdSuccess(localViewGroup3, i3);
        else
          requestAdSuccess(localViewGroup3, i3, i1, i2);
      }
    }
    else if ((!TextUtils.isEmpty(this.failKey)) && (this.failKey.equals(this.requestKey))) {
      L.v("AdsMOGO SDK", "curFailAdapterKey = curReqAdapterKey");
      requestAdFail(null);
    }
  }
}
