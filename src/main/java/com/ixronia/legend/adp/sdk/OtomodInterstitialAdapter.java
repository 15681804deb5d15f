/*
 * Serves Otomod popup or full-screen interstitials for ad type 128 without preloading. handle()
 * only parses appKey and reports the request ready at once; the real SDK request is made in
 * showInterstitialAd(). The listener then reports show success, clicks and close through
 * LegendAdapter's interstitial helpers. A static ADOtomodTYPE chooses popup or full screen for all
 * instances. showInterstitialAd() reads adsMogoConfigInterface, so handle() must have run first.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;
import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OtomodInterstitialAdapter extends LegendAdapter {
    private String appKey = "";
    private LegendConfigInterface adsMogoConfigInterface;
    private LegendConfigCenter configCenter;
    /**
     * Static, so setADOtomodTYPE changes the mode for every instance.
     */
    private static ADOtomodTYPE adOtomodAdTYPE=ADOtomodTYPE.OTOMOD_INTERSTITIAL;
    public static void setADOtomodTYPE(ADOtomodTYPE type) {
	adOtomodAdTYPE = type;
    }

    public OtomodInterstitialAdapter(LegendConfigInterface adsMogoConfigInterface,
	    Ration ration) {
	super(adsMogoConfigInterface, ration);
    }

    @Override
    public Ration click() {
	return null;
    }

    @Override
    public void finish() {
	L.d("AdsMOGO SDK", "otomod finish");
    }

    public class OtomodAdListenerImpl implements O2OAdListener {

	@Override
	public void onAdFailed() {
		L.e("AdsMOGO SDK", "otomod onAdFailed ");
		// A failure here comes after the request was already reported ready, and only type 128
		// reports it.
		if (configCenter.getAdType() == 128) {
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void onAdSuccess() {
	    L.d_developer("AdsMOGO SDK", "otomod onAdSuccess");
	    if (configCenter.getAdType() == 128) {
		// SDK success counts as the ad being shown, because the request result was already sent by
		// handle().
		sendInterstitialShowSucceed();
	    }
	}

	@Override
	public void onClick() {
	    L.d("AdsMOGO SDK", "otomod onClick");
		// Clicks are counted for any ad type.
		sendInterstitialClickCount();
	}

	@Override
	public void onClose() {
		L.d("AdsMOGO SDK", "otomod onClose");
		if (configCenter.getAdType() == 128) {
			sendInterstitialCloseed(false);
		}
	}
    }

    @Override
    public void handle() {
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (null == adsMogoConfigInterface)
			return;
		WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
		if (null == weakReference)
			return;
		Activity activity = weakReference.get();
		if(null == activity)
			return;
		configCenter = adsMogoConfigInterface.getLegendConfigCenter();
		if(null == configCenter)
			return;
		try{
		JSONObject obj = new JSONObject(getRation().key);
		appKey = obj.getString("appKey");
		}catch (Exception e) {
			 L.e("AdsMOGO SDK","OtomodAdapter get key err:"+e);
			 // A bad key reports a failed request and returns before readiness is reported.
			 sendInterstitialRequestResult(false);
			 return;
	    }
		if (configCenter.getAdType() == 128) {
			// Ready is reported without contacting the SDK; other ad types get no result from
			// handle().
			sendReadyed();
		}
    }

    @Override
    public void requestTimeOut() {
	super.requestTimeOut();
    L.e("AdsMOGO SDK", "Otomod Time out");
    sendInterstitialRequestResult(false);
    }
    
    private void sendReadyed() {
		sendInterstitialRequestResult( true);
	}

    @Override
    public void showInterstitialAd() {
    	WeakReference<Activity> activityWeakReference = adsMogoConfigInterface.getActivityReference();
		if (null == activityWeakReference) {
			return;
		}
		final Activity activity = activityWeakReference.get();
		if (null == activity || activity.isFinishing()) {
			return;
		}
		super.showInterstitialAd();
		// Falls back to the ordinary timer if starting the full-screen timer throws.
		try{
		startFullTimer();
		}catch(Exception e){
			startTimer();
		}
		if(adOtomodAdTYPE==ADOtomodTYPE.OTOMOD_INTERSTITIAL){
			AdView adView = AdView.createPopup(activity, appKey);
			adView.setAdListener(new OtomodAdListenerImpl());
			adView.request();
		}else if(adOtomodAdTYPE==ADOtomodTYPE.OTOMOD_FULL){
			AdView adView= AdView.createFullScreen(activity, appKey);
			adView.setAdListener(new OtomodAdListenerImpl());
			adView.request();
		}
    }
    public enum ADOtomodTYPE{
    	OTOMOD_FULL,OTOMOD_INTERSTITIAL;
	}
}
