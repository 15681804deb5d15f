/*
 * Base for ad network adapters that a core drives through one request at a time. A subclass is
 * built from a config interface and a Ration and joins the shared static adapter list. It receives
 * its core, listeners and counters through setters, and is then asked to handle a request. It
 * bounds the wait with startTimer or startFullTimer and reports through
 * sendInterstitialRequestResult, sendInterstitialShowSucceed or sendInterstitialCloseed, each of
 * which stops the timers and clears the listener it fired, so repeat reports reach nobody. A
 * successful load starts a stale-dated timer that later flags the ad as expired to the
 * interstitial core.
 */
package com.ixronia.legend.adapter;

import android.text.TextUtils;

import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.count.AdsCount;
import com.ixronia.legend.controller.listener.LegendCoreListener;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitialCloseedListener;
import com.ixronia.legend.itl.LegendInterstitialCore;
import com.ixronia.legend.itl.LegendInterstitialCount;
import com.ixronia.legend.itl.LegendInterstitialShowListener;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.splash.LegendSplashCore;
import com.ixronia.legend.splash.LegendSplashListener;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

public abstract class LegendAdapter
{
    /**
     * Minutes after a successful load before the ad is flagged stale; the default -1 keeps
     * startStaleDatedTimer from scheduling anything until a Ration with a positive ate is
     * constructed, and that value then applies to every adapter.
     */
    protected static int             STALE_DATED                         = -1;
    
    /**
     * Numeric network type codes; the values are neither contiguous nor in declaration order (99
     * sits between 10 and 11, 20000 among the hundreds), so a new code must be checked against all
     * existing ones to avoid a duplicate.
     */
    public static final int          NETWORK_TYPE_ADMOB                  = 1;
    public static final int          NETWORK_TYPE_JUMPTAP                = 2;
    public static final int          NETWORK_TYPE_VIDEOEGG               = 3;
    public static final int          NETWORK_TYPE_MEDIALETS              = 4;
    public static final int          NETWORK_TYPE_LIVERAIL               = 5;
    public static final int          NETWORK_TYPE_MILLENNIAL             = 6;
    public static final int          NETWORK_TYPE_GREYSTRIP              = 7;
    public static final int          NETWORK_TYPE_QUATTRO                = 8;
    public static final int          NETWORK_TYPE_CUSTOM                 = 9;
    public static final int          NETWORK_TYPE_ADMOGO                 = 10;
    public static final int          NETWORK_TYPE_ADARRIVE               = 99;
    public static final int          NETWORK_TYPE_MOBCLIX                = 11;
    public static final int          NETWORK_TYPE_MDOTM                  = 12;
    public static final int          NETWORK_TYPE_4THSCREEN              = 13;
    public static final int          NETWORK_TYPE_ADSENSE                = 14;
    public static final int          NETWORK_TYPE_DOUBLECLICK            = 15;
    public static final int          NETWORK_TYPE_GENERIC                = 16;
    public static final int          NETWORK_TYPE_EVENT                  = 17;
    public static final int          NETWORK_TYPE_INMOBI                 = 18;
    public static final int          NETWORK_TYPE_ZESTADZ                = 20;
    public static final int          NETWORK_TYPE_ADCHINA                = 21;
    public static final int          NETWORK_TYPE_WIYUN                  = 22;
    public static final int          NETWORK_TYPE_OWBO                   = 23;
    public static final int          NETWORK_TYPE_YOUMI                  = 24;
    public static final int          NETWORK_TYPE_SMART                  = 26;
    public static final int          NETWORK_TYPE_MOGO                   = 27;
    public static final int          NETWORK_TYPE_ADTOUCH                = 28;
    public static final int          NETWORK_TYPE_DOMOB                  = 29;
    public static final int          NETWORK_TYPE_VPON                   = 30;
    public static final int          NETWORK_TYPE_MOBISAGE               = 31;
    public static final int          NETWORK_TYPE_AIRAD                  = 32;
    public static final int          NETWORK_TYPE_ADWO                   = 33;
    public static final int          NETWORK_TYPE_LSENSE                 = 34;
    public static final int          NETWORK_TYPE_SMAATO                 = 35;
    public static final int          NETWORK_TYPE_APPMEDIA               = 36;
    public static final int          NETWORK_TYPE_ADMORE                 = 39;
    public static final int          NETWORK_TYPE_IZP                    = 40;
    public static final int          NETWORK_TYPE_PREMIUMAD              = 48;
    public static final int          NETWORK_TYPE_ZHIDIAN                = 47;
    public static final int          NETWORK_TYPE_BAIDU                  = 44;
    public static final int          NETWORK_TYPE_EXCHANGE               = 45;
    public static final int          NETWORK_TYPE_LMMOB                  = 46;
    public static final int          NETWORK_TYPE_FRACTAL                = 50;
    public static final int          NETWORK_TYPE_WINSMEDIA              = 52;
    public static final int          NETWORK_TYPE_MOBWIN                 = 53;
    public static final int          NETWORK_TYPE_RECOMMENDAD            = 54;
    public static final int          NETWORK_TYPE_WEIQIAN                = 56;
    public static final int          NETWORK_TYPE_ADER                   = 57;
    public static final int          NETWORK_TYPE_ALLYES                 = 59;
    public static final int          NETWORK_TYPE_ADUU                   = 60;
    public static final int          NETWORK_TYPE_WWWUMENG               = 62;
    public static final int          NETWORK_TYPE_Midi                   = 63;
    public static final int          NETWORK_TYPE_API                    = 66;
    public static final int          NETWORK_TYPE_JUDIAN                 = 67;
    public static final int          NETWORK_TYPE_MOMARK                 = 69;
    public static final int          NETWORK_TYPE_ADFONIC                = 70;
    public static final int          NETWORK_TYPE_LOMARK                 = 85;
    public static final int          NETWORK_TYPE_GUOMENG                = 75;
    public static final int          NETWORK_TYPE_YJF                    = 77;
    public static final int          NETWORK_TYPE_PINGCOO                = 80;
    public static final int          NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
    public static final int          NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
    public static final int          NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;
    public static final int          NETWORK_TYPE_MIX                    = 88;
    public static final int          NETWORK_TYPE_LEADBOLT               = 89;
    
    public static final int          NETWORK_TYPE_MOBFOX                 = 90;
    public static final int          NETWORK_TYPE_MOJIVA                 = 91;
    public static final int          NETWORK_TYPE_VUNGLE                 = 92;
    public static final int          NETWORK_TYPE_GUANGDIANTONG          = 107;
    public static final int          NETWORK_TYPE_IISENSE                = 106;
    public static final int          NETWORK_TYPE_ADWALKER               = 114;
    public static final int          NETWORK_TYPE_BEIJINGMOBILE          = 115;
    public static final int          NETWORK_TYPE_S2S                    = 20000;
    public static final int          NETWORK_TYPE_ADSAME                 = 108;
    public static final int          NETWORK_TYPE_HAOBAI                 = 95;
    public static final int          NETWORK_TYPE_OTOMOD                 = 104;
    public static final int          NETWORK_TYPE_CHARBOOST              = 74;
    public static final int          NETWORK_TYPE_4399YUANCHUANG         = 135;
    
    /**
     * The MOGO and custom groups share the codes 1 and 2, so a code only has meaning together with
     * its group; the custom codes skip 4 and 5.
     */
    public static final int          MOGO_TYPE_BANNER                    = 1;
    public static final int          MOGO_TYPE_ICON                      = 2;
    
    public static final int          CUSTOM_TYPE_BANNER                  = 1;
    public static final int          CUSTOM_TYPE_ICON                    = 2;
    public static final int          CUSTOM_TYPE_FULL                    = 3;
    public static final int          CUSTOM_TYPE_HTML                    = 6;
    public static final int          CUSTOM_TYPE_GIF                     = 7;
    
    /**
     * Millisecond delays for Timer.schedule: full-screen requests wait 15 s, other requests 8 s
     * and splash requests 3 s, unless a Ration timeOut replaces them.
     */
    private static final int         FULL_TIMEOUT_DEFAULT                = 15000;
    private static final int         DEFAULT_TIMEOUT                     = 8000;
    private static final int         SPLASH_TIMEOUT                      = 3000;
    /**
     * Static, so the last adapter constructed with a nonzero Ration timeOut sets this value for
     * all instances.
     */
    public static int                TIMEOUT_TIME                        = FULL_TIMEOUT_DEFAULT;                //15sec
    
    /**
     * Each constructor appends itself and clearCache removes it, so an adapter stays strongly
     * reachable from here until clearCache runs, even though its own links to the cores are weak.
     */
    public static ArrayList<LegendAdapter> mogoAdapterList                    = new ArrayList<LegendAdapter>();
    
    /**
     * Receives at most one success or failure per assignment, because
     * sendInterstitialRequestResult nulls it after reporting.
     */
    public LegendCoreListener                adsMogoCoreListener;
    protected LegendCoreListener             adsMogoCorePlayEndListener;
    protected LegendSplashListener           adsMogoSplashListener;
    protected LegendInterstitialShowListener adsMogoInterstitialShowListener;
    protected LegendInterstitialCloseedListener adsMogoInterstitialCloseedListener;
    
    protected LegendInterstitialCount     RIBInterstitialCount;
    protected AdsCount            RIBAdcount;
    
    /**
     * timer bounds the wait for a request result; staleDatedTimer fires after a successful load to
     * mark the ad expired. Stopping either cancels and nulls it, so null means nothing is pending.
     */
    private Timer                       timer;
    private Timer                       staleDatedTimer;
    
    public WeakReference<LegendCore>             adsMogoCoreReference;    // LegendCore实例弱引用
    protected WeakReference<LegendInterstitialCore>           adsMogoInterstitialCoreReference;
    public WeakReference<LegendSplashCore>             adsmogosplashCoreReference;
    public final WeakReference<LegendConfigInterface>             adsMogoConfigInterfaceReference;
    private boolean                     closed       = false;     // 填充响应时是否标识结束
    private Ration                ration       = null;
    private boolean                     requestSucceed      = false;
    private boolean                     staleDated          = false;
    private boolean                     s2s                 = false;
    /**
     * Static and overwritten by startFullTimer or startTimer whenever a Ration has a nonzero
     * timeOut, so a later adapter whose Ration has timeOut 0 reuses the previous adapter's value,
     * not the default.
     */
    private static int                  fullTimeout         = FULL_TIMEOUT_DEFAULT;
    private static int                  defaultTimeout      = DEFAULT_TIMEOUT;
    private static int                  splashTimeout       = SPLASH_TIMEOUT;
    private boolean                     supportLoad         = true;
    
    /**
     * The ration must be non-null, since its fields are read at once. A timeOut of 0 keeps the
     * current TIMEOUT_TIME and an ate of 0 or less keeps the current STALE_DATED; for example ate
     * 5 sets a 5-minute stale interval for every adapter.
     */
    public LegendAdapter(LegendConfigInterface inter, Ration ration) {
        adsMogoConfigInterfaceReference = new WeakReference<LegendConfigInterface>(inter);
        this.ration = ration;
        if (mogoAdapterList != null)
            mogoAdapterList.add(this);
        if (ration.timeOut != 0)
            TIMEOUT_TIME = ration.timeOut;
        if (ration.ate > 0)
            STALE_DATED = ration.ate;
    }
    
    public void PauseVideo() {
        
    }
    
    public void ResumeVideo() {
        
    }
    
    public void changeCurrentActivity() {
        
    }
    
    /**
     * Only unregisters from the static list; timers and listeners are left as they are. Overrides
     * should call super so the adapter can leave the list.
     */
    public void clearCache() {
        if (mogoAdapterList != null)
            mogoAdapterList.remove(this);
    }
    
    public abstract Ration click();
    
    /**
     * Shallow copy via Object.clone that shares the Ration, listeners, timers and weak references,
     * and is not added to mogoAdapterList because no constructor runs. Returns null after printing
     * the stack trace when the concrete class does not implement Cloneable.
     */
    public Object clone() {
        LegendAdapter o = null;
        try {
            o = (LegendAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
    
    public void closeInterstitialAD() {
        
    }
    
    /**
     * 插屏异常
     */
    public void coreSendInterstitialEnd() {
        // Tears the request down as failed: marks it closed, drops the loaded state and cancels
        // both timers before notifying, so no timeout or stale callback follows the end notice;
        // the closed listener fires once and is then cleared.
        closed = true;
        setRequestSucceed(false);
        shoutdownTimer();
        shoutdownStaleDatedTimer();
        if (adsMogoInterstitialCloseedListener != null) {
            adsMogoInterstitialCloseedListener.onInterstitialEnd();
        }
        adsMogoInterstitialCloseedListener = null;
    }
    
    /**
     * 插屏请求失败
     */
    public void coreSendInterstitialFailure() {
        // Takes the same path as a failed load: requestAdFail if a core listener is still set,
        // otherwise coreSendInterstitialEnd.
        sendInterstitialRequestResult(false);
    }
    
    protected void finalize() {
        L.v("AdsMOGO SDK", "LegendAdapter finalize,type:" + getRation().type);
    }
    
    public abstract void finish();
    
    public WeakReference<LegendCore> getLegendCore() {
        return adsMogoCoreReference;
    }
    
    public LegendCoreListener getLegendCoreListener() {
        return adsMogoCoreListener;
    }
    
    public LegendCoreListener getLegendCorePlayEndListener() {
        return adsMogoCorePlayEndListener;
    }
    
    public LegendInterstitialCloseedListener getLegendInterstitialCloseedListener() {
        return adsMogoInterstitialCloseedListener;
    }
    
    public WeakReference<LegendInterstitialCore> getLegendInterstitialCore() {
        return adsMogoInterstitialCoreReference;
    }
    
    public LegendInterstitialShowListener getLegendInterstitialShowListener() {
        return adsMogoInterstitialShowListener;
    }
    
    public WeakReference<LegendSplashCore> getLegendSplashCore() {
        return adsmogosplashCoreReference;
    }
    
    public LegendSplashListener getLegendSplashListener() {
        return adsMogoSplashListener;
    }
    
    public Ration getRation() {
        return ration;
    }
    
    public abstract void handle();
    
    public boolean isRequestSucceed() {
        return requestSucceed;
    }
    
    public boolean isS2s() {
        return s2s;
    }
    
    public boolean isStaleDated() {
        return staleDated;
    }
    
    public boolean isSupportLoad() {
        return supportLoad;
    }
    
    public boolean onClickCloseButton() {
        // setLegendInterstitialCore must have been called first, because the reference field
        // itself is dereferenced; returns the core's decision, or false once the core has been
        // collected.
        LegendInterstitialCore core = adsMogoInterstitialCoreReference.get();
        if (core != null) {
            boolean close = core.handleCloseButtonClick();
            return close;
        }
        return false;
    }
    
    public boolean onInterstitialVideoSendClick() {
        return false;
    }
    
    public void onInterstitialVideoSendResult(boolean b) {
        
    }
    
    public void onInterstitialVideoSendCloseed() {
        
    }
    
    public void onInterstitialVideoEndSendResult() {
        
    }
    
    public void onPageComplete() {}
    
    /**
     * Runs when the stale-dated timer fires: marks the ad stale and tells the interstitial core by
     * platform name, using a fixed label when the Ration name is null or empty.
     */
    protected void onStaleDatedTimeOut() {
        L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
        this.setStaleDated(true);
        LegendInterstitialCore core = adsMogoInterstitialCoreReference.get();
        if (core != null) {
            String name = "补余";
            if (!TextUtils.isEmpty(getRation().name))
                name = getRation().name;
            core.onStaleDated(name);
        }
    }
    
    public void requestTimeOut() {}
    
    protected void sendInterstitialClickCount() {
        L.d("AdsMOGO SDK", "sendInterstitialClickCount");
        LegendInterstitialCore core = adsMogoInterstitialCoreReference.get();
        if (core != null) {
            core.countClick(getRation());
        }
    }
    
    /**
     * Clears the loaded state and both timers, then fires the automatic-close callback when ifAuto
     * is true and the user-close callback otherwise. The listener is nulled in both branches, so a
     * second close notifies nobody.
     */
    public void sendInterstitialCloseed(boolean ifAuto) {
        closed = true;
        setRequestSucceed(false);
        shoutdownStaleDatedTimer();
        shoutdownTimer();
        if (ifAuto) {
            if (adsMogoInterstitialCloseedListener != null) {
                adsMogoInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
            }
            adsMogoInterstitialCloseedListener = null;
        }
        else {
            if (adsMogoInterstitialCloseedListener != null) {
                adsMogoInterstitialCloseedListener.onInterstitialCloseed();
            }
            adsMogoInterstitialCloseedListener = null;
        }
    }
    
    /**
     * With a core listener set, failure marks the request closed, calls requestAdFail and drops
     * the close listener, while success calls requestAdSuccess with the Ration type and starts the
     * stale timer; the core listener is then cleared. Without one, a failure falls through to
     * coreSendInterstitialEnd and a success only records requestSucceed.
     */
    public void sendInterstitialRequestResult(boolean resultCode) {
        // Set before startStaleDatedTimer runs, which lets that method schedule even when the ad
        // was flagged stale earlier.
        setRequestSucceed(resultCode);
        shoutdownTimer();
        shoutdownStaleDatedTimer();
        if (adsMogoCoreListener != null) {
            if (!resultCode) {
                closed = true;
                adsMogoCoreListener.requestAdFail(null);
                adsMogoInterstitialCloseedListener = null;
            }
            else {
                adsMogoCoreListener.requestAdSuccess(null,getRation().type);
                startStaleDatedTimer();
            }
            adsMogoCoreListener = null;
        }
        else {
            if (!resultCode) {
                coreSendInterstitialEnd();
            }
        }
    }
    
    /**
     * Called once the ad is on screen: stops both timers so the shown ad is neither timed out nor
     * flagged stale, and clears requestSucceed because the loaded ad is used up.
     */
    protected void sendInterstitialShowSucceed() {
        shoutdownTimer();
        shoutdownStaleDatedTimer();
        setRequestSucceed(false);
        // closed guards the core notice, so showSucceed is sent at most once per request; a later
        // call, or one after a failure or close, only repeats the teardown.
        if (!closed) {
            closed = true;
            LegendInterstitialCore core = adsMogoInterstitialCoreReference.get();
            if (core != null) {
                core.showSucceed(getRation());
            }
        }
        closed = true;
    }
    
    public void setAdCount(AdsCount adcount) {
        this.RIBAdcount = adcount;
    }
    
    /**
     * A null argument is ignored and keeps any earlier reference rather than clearing it; the
     * interstitial and splash setters follow the same rule.
     */
    public void setLegendCore(LegendCore adsMogoCore) {
        if (adsMogoCore != null)
            adsMogoCoreReference = new WeakReference<LegendCore>(adsMogoCore);
    }
    
    public void setLegendCoreListener(LegendCoreListener adsMogoCoreListener) {
        this.adsMogoCoreListener = adsMogoCoreListener;
    }
    
    public void setLegendCorePlayEndListener(LegendCoreListener coreListener) {
        this.adsMogoCorePlayEndListener = coreListener;
        
    }
    
    public void setLegendInterstitialCloseedListener(LegendInterstitialCloseedListener adsMogoInterstitialCloseedListener) {
        this.adsMogoInterstitialCloseedListener = adsMogoInterstitialCloseedListener;
    }
    
    public void setLegendInterstitialCore(LegendInterstitialCore adsMogoInterstitialCore) {
        if (adsMogoInterstitialCore != null)
            adsMogoInterstitialCoreReference = new WeakReference<LegendInterstitialCore>(adsMogoInterstitialCore);
    }
    
    public void setLegendInterstitialShowListener(LegendInterstitialShowListener adsMogoInterstitialShowListener) {
        this.adsMogoInterstitialShowListener = adsMogoInterstitialShowListener;
    }
    
    public void setLegendSplashCore(LegendSplashCore adsMogoSplashCore) {
        if (adsMogoSplashCore != null)
            adsmogosplashCoreReference = new WeakReference<LegendSplashCore>(adsMogoSplashCore);
    }
    
    public void setLegendSplashListener(LegendSplashListener adsMogoSplashListener) {
        this.adsMogoSplashListener = adsMogoSplashListener;
    }
    
    public void setRIBInterstitialCount(LegendInterstitialCount rConterstitialCount) {
        this.RIBInterstitialCount = rConterstitialCount;
    }
    
    public void setRation(Ration ration) {
        this.ration = ration;
    }
    
    public void setRequestSucceed(boolean requestSucceed) {
        this.requestSucceed = requestSucceed;
    }
    
    public void setS2s(boolean s2s) {
        this.s2s = s2s;
    }
    
    public void setStaleDated(boolean staleDated) {
        this.staleDated = staleDated;
    }
    
    public void setSupportLoad(boolean supportLoad) {
        this.supportLoad = supportLoad;
    }
    
    protected void shoutdownStaleDatedTimer() {
        if (staleDatedTimer != null) {
            L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
            staleDatedTimer.cancel();
            staleDatedTimer = null;
        }
    }
    
    public void shoutdownTimer() {
        L.i("AdsMOGO SDK", "shoutdownTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    public void showInterstitialAd() {
        setRequestSucceed(false);
    }
    
    /**
     * Uses the Ration timeOut when nonzero and stores it in the shared fullTimeout; for example
     * timeOut 20000 schedules 20 s, and a later adapter whose Ration has timeOut 0 also gets 20 s
     * instead of 15 s.
     */
    public void startFullTimer() {
        if (getRation().timeOut != 0)
            fullTimeout = getRation().timeOut;
        startTimer(fullTimeout);
    }
    
    /**
     * Always 3 s: splashTimeout is not reassigned in this class and the Ration timeOut is not
     * consulted.
     */
    public void startSplashTimer() {
        startTimer(splashTimeout);
    }
    
    protected void startStaleDatedTimer() {
        // Schedules only when the ad is not yet stale or has just loaded, loading is supported,
        // and a positive interval is configured; the default STALE_DATED of -1 turns it off.
        if ((!staleDated || requestSucceed) && supportLoad && STALE_DATED > 0) {
            L.d("AdsMOGO SDK", "startStaleDatedTimer");
            shoutdownStaleDatedTimer();
            // The previous stale timer is cancelled first so at most one is pending; ate 5 gives a
            // delay of 5 * 1000 * 60 = 300000 ms.
            staleDatedTimer = new Timer();
            // STALE_DATED is given in minutes
            staleDatedTimer.schedule(new StaleDatedTimeoutTask(this), STALE_DATED * 1000 * 60);
        }
    }
    
    /**
     * Same rule as startFullTimer, using the shared defaultTimeout of 8 s.
     */
    public void startTimer() {
        if (getRation().timeOut != 0)
            defaultTimeout = getRation().timeOut;
        startTimer(defaultTimeout);
    }
    
    public void startTimer(int time) {
        L.i("AdsMOGO SDK", "startTimer time:" + time);
        // A negative delay would make Timer.schedule throw IllegalArgumentException, so it is
        // logged and no timer starts; a delay of 0 schedules the timeout task at once.
        if (time < 0) {
            L.e("AdsMOGO SDK", "startTimer time < 0");
            return;
        }
        // Cancelling the old Timer keeps one pending timeout per adapter and ends its thread; a
        // new Timer is needed because a cancelled one cannot schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new RequestTimeoutTask(this), time);
    }
    
    public void startVideo() {
        setRequestSucceed(false);
    }
    
}
