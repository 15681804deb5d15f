/*
 * Base for banner custom-event adapters that load a single banner and report it. handle starts the
 * full-screen timeout and then calls the subclass's startRequestBannerAd. The subclass reads its
 * settings with getAPPID_1 or getAPPID_2, places its view with addAdView, and finishes with
 * notifyAdsmogoAdRequestAdSuccess or notifyAdsmogoAdRequestAdFail. Every outcome, including
 * requestTimeOut, goes through sendRequestResult, which stops the timeout and reports the stored
 * view to the core listener once.
 */
package com.ixronia.legend.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 横幅平台基类
 */
public abstract class LegendBannerCustomEventPlatformAdapter extends LegendAdapter {
    
    /**
     * Set by addAdView and handed to the core listener with either result; success is only
     * reported once it is non-null.
     */
    private ViewGroup adView    = null;
    
    public LegendBannerCustomEventPlatformAdapter(LegendConfigInterface inter, Ration ration) {
        super(inter, ration);
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform start,name:" + ration.name);
    }
    
    /**
     * Parses the Ration key as JSON on each call; bad JSON or a missing key is logged and yields
     * an empty string, e.g. key {"APPID-1":"abc"} gives abc for APPID-1 and empty for APPID-2.
     */
    private String getConfigValue(String key) {
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform getAPPID");
        String keyValue = "";
        try {
            JSONObject jsonKey = new JSONObject(getRation().key);
            keyValue = jsonKey.getString(key);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
        }
        return keyValue;
    }
    
    private void sendRequestResult(boolean requestFlag) {
        shoutdownTimer();
        Activity activity = findActivity();
        // When the host activity is gone or finishing, nothing is reported and the listener is
        // kept, though the timer is already stopped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (adsMogoCoreListener != null) {
            if (!requestFlag) {
                adsMogoCoreListener.requestAdFail(adView);
            }
            else {
                adsMogoCoreListener.requestAdSuccess(adView,getRation().type);
            }
            // Cleared so a later timeout or a second notify cannot report again.
            adsMogoCoreListener = null;
        }
    }
    
    public void addAdView(ViewGroup adView) {
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform adView:" + adView);
        this.adView = adView;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        LegendConfigInterface inter = adsMogoConfigInterfaceReference.get();
        // Without the config interface the view cannot be placed, so the request is failed
        // instead.
        if (inter == null) {
            sendRequestResult(false);
            return;
        }
        inter.addMogoView(adView, rl);
    }
    
    @Override
    public void clearCache() {
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform onFinishClearCache");
        super.clearCache();
        onFinishClearCache();
    }
    
    public abstract void onFinishClearCache();
    
    public Ration click() {
        return getRation();
    }
    
    public void finish() {
        
    }
    
    public String getAPPID_1() {
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform getAPPID_1");
        return getConfigValue("APPID-1");
    }
    
    public String getAPPID_2() {
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform getAPPID_2");
        return getConfigValue("APPID-2");
    }
    
    protected String getAdsPlatformName() {
        String name = "";
        if (getRation() != null) {
            name = getRation().name;
        }
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform getAdsPlatformName:" + name);
        return name;
    }
    
    protected Activity getLegendActivity() {
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform getLegendActivity");
        Activity activity = findActivity();
        // Failure is reported here as a side effect, so a subclass that gets null should stop its
        // request.
        if (activity == null) {
            sendRequestResult(false);
        }
        return activity;
    }

    /** The host's activity, or null when the config interface, its reference or the activity is gone. */
    private Activity findActivity() {
        LegendConfigInterface inter = adsMogoConfigInterfaceReference.get();
        WeakReference activityReference = inter == null ? null : inter.getActivityReference();
        return activityReference == null ? null : (Activity) activityReference.get();
    }
    
    public void handle() {
        // The timer starts before the request so that a request that never answers is still
        // bounded.
        startFullTimer();
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform startRequestBannerAd");
        startRequestBannerAd();
    }
    
    protected void notifyAdsmogoAdRequestAdFail() {
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
        sendRequestResult(false);
    }
    
    protected void notifyAdsmogoAdRequestAdSuccess() {
        L.d("AdsMOGO SDK", "LegendBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
        // Ignored until addAdView has stored a view.
        if (adView != null) {
            sendRequestResult(true);
        }
    }
    
    public void requestTimeOut() {
        super.requestTimeOut();
        L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
        sendRequestResult(false);
    }
    
    public abstract void startRequestBannerAd();
    
}
