/*
 * Front object for an interstitial or video ad. Construction resolves the activity to its
 * top-level parent, checks manifest registrations and schedules a ConfigSetupTask on the
 * instance's own scheduler. When isReadyLoadAd runs, it schedules a one-time preload, notifies the
 * listener and creates the LegendInterstitialCore. It then either calls startRotate or, in manual
 * refresh mode, leaves that to refreshAd. The show, cancel, close, pause and resume methods
 * delegate to the core and do nothing until it exists. The static firstLoad flag and the tables
 * emptied by clear are shared by all instances in the process.
 */
package com.ixronia.legend.itl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.service.CountService;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtil;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.util.NetworkJudge;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class LegendInterstitial implements LegendConfigInterface {

    /**
     * Static, so the preload task runs only for the first instance whose isReadyLoadAd is called,
     * never for later instances in the same process.
     */
    private static boolean firstLoad = true;
    private LegendInterstitialListener listener;
    public WeakReference activityReference;
    /**
     * legend configCenter
     */
    public LegendConfigCenter configCenter;
    public final Handler handler;
    public final SafeScheduledExecutor scheduler;
    /**
     * Created lazily in isReadyLoadAd and reused after that.
     */
    private LegendInterstitialCore core;
    /**
     * Holds a state listener set before the core exists; it is passed to the core when the core is
     * created.
     */
    private LegendInterstitialStateListener stateListener;
    /**
     * Set to true on the first isReadyLoadAd call and never reset; refreshAd refuses to run while
     * it is false.
     */
    private boolean infoFinished;

    
    /**
     * MogoInterstitial Int = 1;
     */
    public LegendInterstitial(Activity h, String adsMogoAppId,
                              boolean isManualRefresh) {
        infoFinished = false;
        // new Handler() binds to the constructing thread's Looper, so the constructors must run on
        // a thread that has one, such as the main thread; otherwise it throws.
        handler = new Handler();
        scheduler = new SafeScheduledExecutor();
        L.i("AdsMOGO SDK", "LegendInterstitial isManualRefresh："
                + isManualRefresh);
        initialize(h, adsMogoAppId, isManualRefresh, 1, null);
    }

    /**
     * Video variant: it uses ad type 3 and an explicit layout, while the plain interstitial uses
     * type 1 and no layout.
     */
    public LegendInterstitial(Activity h, String adsMogoAppId,
                              ViewGroup mogoLayout, boolean isManualRefresh) {
        infoFinished = false;
        handler = new Handler();
        scheduler = new SafeScheduledExecutor();
        initialize(h, adsMogoAppId, isManualRefresh, 3, mogoLayout);
    }

    private void initialize(Activity h, String adsMogoAppId,
                            boolean isManualRefresh, int adType, ViewGroup mogoLayout) {
        Activity currentActivity;
        L.i("AdsMOGO SDK", "LegendInterstitial isManualRefresh："
                + isManualRefresh);
        currentActivity = h;
        // walk up to the top-level parent activity
        try {
            // A child activity embedded in a parent is replaced by the outermost parent; if
            // getParent throws, the original activity is kept.
            while (currentActivity.isChild()) {
                currentActivity = currentActivity.getParent();
            }
        } catch (Exception e) {
            currentActivity = h;
        }
        if (adType == 3) {
            L.d_developer("AdsMOGO SDK",
                    "Welcome to use MogoVideo SDK 1.4.9\nYour appId is " + adsMogoAppId);
        } else if (adType == 1) {
            L.d_developer("AdsMOGO SDK",
                    "Welcome to use MogoInterstitial SDK 1.4.9\nYour appId is " + adsMogoAppId);
        }
        L.d("AdsMOGO SDK", "Internal version number :323");
        // Only a weak reference is kept, so this object does not keep a finished activity alive.
        activityReference = new WeakReference(currentActivity);
        if (h != null) {
            try {
                Intent intent = new Intent(h,
                        LegendWebView.class);
                // A missing LegendWebView entry is reported with repeated error logs and a long
                // toast but does not stop initialization; exceptions from the check are ignored.
                if (h.getPackageManager().resolveActivity(intent, 0) == null) {
                    Log.e("AdsMOGO SDK",
                            "You havn't register LegendWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LegendWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LegendWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LegendWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LegendWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LegendWebView at AndroidManifest");
                    Toast.makeText(h,
                            "You havn't register LegendWebView at AndroidManifest",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }
        Intent cpaServiec = new Intent(h,
                UpdateService.class);
        Intent countServiec = new Intent(h,
                CountService.class);
        // defaultNetworkType becomes "0" only when both UpdateService and CountService resolve; if
        // either is missing it becomes "1".
        if (h.getPackageManager().resolveService(cpaServiec, 0) != null
                && h.getPackageManager().resolveService(countServiec, 0) != null) {
            L.d("AdsMOGO SDK", "cpaServiec  is  configured");
            LegendUtil.defaultNetworkType = "0";
        } else {
            L.e("AdsMOGO SDK",
                    "cpaServiec  is not configured");
            LegendUtil.defaultNetworkType = "1";
        }
        // Configuration loading starts on the scheduler thread, not on the caller's thread.
        scheduler.scheduleTask(new ConfigSetupTask(this,
                this, adsMogoAppId, isManualRefresh, adType,
                mogoLayout), 0L, TimeUnit.SECONDS);
        LegendUtilTool.checkBaiduSdk(h);
    }

    /**
     * Static and affects every instance: it empties the shared config table, the network-check
     * tasks and the adapter list.
     */
    public static void clear() {
        L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
        if (LegendConfigCenter.configTableB != null
                && !LegendConfigCenter.configTableB.isEmpty()) {
            LegendConfigCenter.configTableB.clear();
        }
        NetworkJudge.clearTasks();
        LegendAdapter.mogoAdapterList.clear();
    }

    /**
     * Has an effect only after the core exists, and then only sets the core's stopped flag.
     */
    public final void showAd() {
        if (core != null) {
            L.d("AdsMOGO SDK", "interstitialMogoS");
            core.setStopped(true);
        }
    }

    @Override
    public void addMogoView(ViewGroup mogoViewGroup,
                            RelativeLayout.LayoutParams layoutParams) {

    }

    public final LegendInterstitialListener getListener() {
        return listener;
    }

    /**
     * Resolves the new activity to its top-level parent the same way initialize does. The
     * reference is replaced and the current adapter finished only when that parent differs by
     * identity from the stored one, or the stored one has been collected.
     */
    public void changeCurrentActivity(Activity h) {
        Activity currentActivity;
        if (h == null) {
            return;
        }
        currentActivity = h;
        try {
            while (currentActivity.isChild()) {
                currentActivity = currentActivity.getParent();
            }
            h = currentActivity;
        } catch (Exception e) {

        }
        // Example: passing the same top-level activity twice leaves everything unchanged on the
        // second call, while switching to another activity makes the core finish its current
        // adapter.
        if (activityReference == null || activityReference.get() == null
                || activityReference.get() != h) {
            activityReference = null;
            activityReference = new WeakReference(h);
            if (core != null) {
                L.i("AdsMOGO SDK", "changeCurrentActivity");
                core.finishCurrentAdapter();
            }
        }
    }

    public void changeCurrentVideoViewGroup(ViewGroup viewgroup) {
        L.i("AdsMOGO SDK", "changeCurrentVideoViewGroup");
        // Does nothing for a null view, a missing config center, or a view that is already set.
        if (viewgroup != null && configCenter != null
                && configCenter.getView() != viewgroup) {
            configCenter.setView(viewgroup);
        }

    }

    /**
     * shutdown and then shutdownNow are called on the shared scheduler; the field is final, so it
     * cannot be replaced afterwards.
     */
    public void clearThread() {
        L.d("AdsMOGO SDK", "Thread Is Cleaning");
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler.shutdownNow();
        }

    }

    public void closeLegendInterstitial() {
        if (core != null) {
            core.closeInterstitial();
        }
    }

    @Override
    public WeakReference getActivityReference() {
        return activityReference;
    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return false;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean getIsOtherSizes() {
        return false;
    }

    @Override
    public LegendConfigCenter getLegendConfigCenter() {
        return configCenter;
    }

    /**
     * Returns false until the core exists.
     */
    public boolean getSateIsWait() {
        if (core != null) {
            return core.isWaiting();
        } else {
            return false;
        }
    }

    @Override
    public SafeScheduledExecutor getScheduler() {
        return scheduler;
    }

    public void interstitialCancel() {
        if (core != null) {
            L.d("AdsMOGO SDK", "InterstitialCancel");
            core.setWaitState(false);
        }
    }

    public void interstitialShow(boolean isWait) {
        if (core != null) {
            L.d("AdsMOGO SDK", "InterstitialShow isWait" + isWait);
            core.tryShow(isWait);
        }
    }

    @Override
    public boolean isGetinfoRefresh() {
        // True only while the activity is still referenced and not finishing; a collected activity
        // or any exception gives false.
        boolean isRefresh = false;
        try {
            if (activityReference != null && activityReference.get() != null
                    && !((Activity) activityReference.get()).isFinishing()) {
                return true;
            }
        } catch (Exception e) {
            isRefresh = false;
        }

        return isRefresh;
    }

    @Override
    public void isReadyLoadAd() {
        L.i("AdsMOGO SDK", "getInfo finish");
        // firstLoad is cleared before scheduling, so a later call, even on another instance, skips
        // the preload.
        if (firstLoad) {
            firstLoad = false;
            scheduler.scheduleTask(new PreloadTask(this), 0L,
                    TimeUnit.SECONDS);
        }
        infoFinished = true;
        if (listener != null) {
            listener.onInitFinish();
        }
        // The core is created only once; a state listener stored earlier is handed over here.
        if (core == null) {
            core = new LegendInterstitialCore(this);
            core.setStateListener(stateListener);
        }
        try {
            // && binds tighter than ||, so this reads: no config center, or manual refresh with
            // insc at least 30000. For example, manual refresh with insc 30000 returns without
            // rotating and waits for refreshAd, while insc 29999 or automatic mode starts
            // rotation.
            if (configCenter == null
                    || configCenter.isManualRefresh()
                    && configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc >= 30000) {
                L.i("AdsMOGO SDK", "Interstitial is ManualRefresh mode ！");
                return;
            } else {
                L.i("AdsMOGO SDK", "Interstitial is not ManualRefresh mode ！");
                core.startRotate();
                return;
            }

        } catch (Exception e) {
            // Any exception while reading the config falls back to starting rotation.
            core.startRotate();
            return;
        }
    }

    @Override
    public void isSplashNotGetInfo() {

    }

    public void pauseVideoAD() {
        if (core != null) {
            core.pauseVideo();
        }
    }

    public void refreshAd() {
        try {
            // Each branch logs why the refresh is refused. Rotation restarts only when info has
            // finished, the config is in manual mode with insc at least 30000, and the core exists
            // and is stopped.
            if (!infoFinished) {
                L.e("AdsMOGO SDK",
                        "getInfoFinishFlag is false,call refreshAd fail");
            } else if (configCenter == null
                    || !configCenter.isManualRefresh()
                    || configCenter.adsMogoConfigDataList.getCurConfigData()
                    .getExtra().insc < 30000) {
                L.e("AdsMOGO SDK",
                        "interstitial is not ManualRefresh mode,call refreshAd fail");
            } else if (core == null || !core.isStop) {
                L.e("AdsMOGO SDK",
                        "interstitial is requesting, call refreshAd fail");
            } else {
                core.startRotate();
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "interstitial refreshAd Exception:"
                    + e.getMessage());
        }
    }


    public void resumeVideoAD() {
        if (core != null) {
            core.resumeVideo();
        }
    }

    @Override
    public void setCloseButtonVisibility(int visibility) {
    }

    public void setLegendInterstitialListener(LegendInterstitialListener legendInterstitialListener) {
        listener = legendInterstitialListener;
    }

    public void setLegendInterstitialStateListener(

            LegendInterstitialStateListener interstitialstatelistener) {
        // Before the core exists the listener is stored and applied when the core is created;
        // afterwards it goes straight to the core and the stored field is left as it was.
        if (core != null) {
            core.setStateListener(interstitialstatelistener);
        } else {
            stateListener = interstitialstatelistener;
        }
    }


}
