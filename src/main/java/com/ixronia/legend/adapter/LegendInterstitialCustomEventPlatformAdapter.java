/*
 * Base class for interstitial adapters whose network-specific work lives in subclasses. handle()
 * starts the parent's full timer and then calls the abstract startRequestInterstitialAd;
 * showInterstitialAd and clearCache likewise run the parent's step before their abstract hook.
 * Subclasses report back through the notify methods, which become the parent's send calls. A
 * successful show arms a close timer whose InterstitialCloseTimeoutTask reports a close if the
 * subclass never does, and both a real close and the timeout cancel it first. Per-network ids are
 * read from the ration's key as JSON.
 */
package com.ixronia.legend.adapter;

import android.app.Activity;

import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public abstract class LegendInterstitialCustomEventPlatformAdapter extends LegendAdapter {
	/**
	 * Holds the pending close-timeout Timer, or null when none is armed; shutdownCloseTimer sets
	 * it back to null.
	 */
	private Timer closeTimer = null;

	public LegendInterstitialCustomEventPlatformAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform start,name:" + ration.name);
	}

	/**
	 * Parses the ration's key as a JSON object and reads one field; any failure, such as key text
	 * that is not JSON or a missing field, yields "". Example: key {"APPID-1":"a1"} gives "a1" for
	 * APPID-1 and "" for APPID-2.
	 */
	private String getKeyValue(String key) {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform getAPPID");

		String temp = "";

		try {
			JSONObject json = new JSONObject(getRation().key);
			temp = json.getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return temp;
	}

	/**
	 * Timer.cancel also ends the timer's thread, and when called from inside the running
	 * InterstitialCloseTimeoutTask it lets that task finish; with no timer armed this does
	 * nothing.
	 */
	final void shutdownCloseTimer() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform shoutdownColseedTimer");
		if (this.closeTimer != null) {
			closeTimer.cancel();
			closeTimer = null;
		}
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform onFinishClearCache");
		super.clearCache();
		onFinishClearCache();
	}

	@Override
	public void finish() {
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void handle() {
		// The full timer is started before the subclass request so the request is timed from its
		// start.
		startFullTimer();
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}

	/**
	 * Returns null when the config interface has been collected, it has no activity reference, or
	 * the activity itself is gone.
	 */
	protected Activity getCurrActivity() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform getLegendActivity");
		LegendConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return null;
		}
		WeakReference<Activity> weakReference = configInterface.getActivityReference();
		if (weakReference == null) {
			return null;
		}
		Activity activity = weakReference.get();
		if (activity == null) {
			return null;
		}
		return activity;
	}

	public abstract void startShowInterstitialAd();

	@Override
	public void requestTimeOut() {
		// Runs the parent's timeout handling first, then reports this platform's request as
		// failed.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
		sendInterstitialRequestResult(false);

	}

	/**
	 * 获取广告平台的名称
	 * 
	 * */
	protected String getAdsPlatformName() {
		String platform = "";
		if (getRation() != null) {
			platform = getRation().name;
		}
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform getAdsPlatformName:" + platform);
		return platform;
	}

	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform startShowInterstitialAd");
		super.showInterstitialAd();
		startShowInterstitialAd();
	}

	public abstract void startRequestInterstitialAd();

	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		sendInterstitialRequestResult(true);
	}

	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		sendInterstitialRequestResult(false);
	}

	protected void notifyAdsmogoAdClicked() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
		sendInterstitialClickCount();
	}

	protected void notifyAdsmogoAdCloseed() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
		shutdownCloseTimer();
		sendInterstitialCloseed(false);
	}

	protected void notifyAdsmogoAdShowSuccess() {
		sendInterstitialShowSucceed();
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform startColseedTimer");
		// Cancels any timer left from an earlier show, so a second show leaves only one timeout
		// pending.
		shutdownCloseTimer();
		closeTimer = new Timer();
		// Reports the ad as closed if no close event arrives within 90 seconds
		closeTimer.schedule(new InterstitialCloseTimeoutTask(this), 90000L);
	}

	public abstract void onFinishClearCache();

	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform getAPPID_1");
		return getKeyValue("APPID-1");
	}

	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "LegendInterstitialCustomEventPlatform getAPPID_2");
		return getKeyValue("APPID-2");
	}
}
