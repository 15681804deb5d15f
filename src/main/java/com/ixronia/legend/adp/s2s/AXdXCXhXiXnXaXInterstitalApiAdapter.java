/*
 * Connects an interstitial ad SDK (AdInterstitial with the static AdManager) to the LegendAdapter
 * lifecycle for one ration. handle() looks up the config interface, activity and config center,
 * sets the global AdManager options, starts the request timer and starts an AdInterstitial keyed
 * by the ration key, with this adapter as listener. The SDK's receive, fail, display, click and
 * close callbacks become the base class's interstitial reports. showInterstitialAd() displays the
 * ad that handle() prepared, and finish() stops it.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.ycm.android.ads.api.AdInterstitial;
import com.ixronia.legend.ycm.android.ads.api.AdInterstitialListener;
import com.ixronia.legend.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class AXdXCXhXiXnXaXInterstitalApiAdapter extends LegendAdapter implements
		AdInterstitialListener {

	/**
	 * Created in handle(); showInterstitialAd() reports a failure if it is still null.
	 */
	private AdInterstitial interstitialAd;
	private LegendConfigInterface configInterface;
	private LegendConfigCenter configCenter;
	
	private boolean successResult = true;
	
	public AXdXCXhXiXnXaXInterstitalApiAdapter(LegendConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "ycmInterstital clearCache");
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "ycmInterstital finish");
		if (interstitialAd != null) {
			interstitialAd.stop();
		}
		
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK","ycmInterstital api  handle"); 
		// Any missing reference ends the request silently, before a timer is started or a result
		// is sent.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> wr = configInterface.getActivityReference();
		if (wr == null) {
			return;
		}
		Activity activity = wr.get();
		if (activity == null) {
			return;
		}
		
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			return;
		}
		try {
			// These static SDK settings are set again for each request; an exception here is
			// reported as a failed request.
			AdManager.setAnimation(false);
			AdManager.setLocationManager((LocationManager)activity
			.getSystemService(Context.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK","adhcina err :"+e);
			sendInterstitialRequestResult(false);
			return;
		}
		
		try {
			// Only ad type 128 is handled; any other type is rejected immediately.
			if (configCenter.getAdType() != 128) {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}
			// startTimer is the fallback if startFullTimer throws, so a timer is always started
			// before the SDK request.
			try {
				startFullTimer();
			} catch (Exception e) {
				startTimer();
			}
			interstitialAd = new AdInterstitial(activity,getRation().key);
			interstitialAd.setAdInterstitialListener(this);
			interstitialAd.start();
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException from building or starting the interstitial is caught,
			// and it is reported as a failure.
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK","ycmInterstital err :"+e);
		}

		 
	}

	@Override
	public void onClickItst() {
		sendInterstitialClickCount();
	}

	@Override
	public void onCloseItst() {
		L.d("AdsMOGO SDK", "ycmInterstital FullScreenAd onCloseItst");
		// The user closing the ad is reported to the base class as an interstitial close.
		sendInterstitialCloseed(false);
	}

	@Override
	public void onDisplayItst() {
		L.d_developer("AdsMOGO SDK", "ycmInterstital onDisplayItst");
		sendInterstitialShowSucceed();
	}

	@Override
	public void onFailedToReceiveItstAd() {
		L.d("AdsMOGO SDK", "ycmInterstital onFailedToReceiveItstAd");
		sendInterstitialRequestResult(false);		
	}

	 

	@Override
	public void onReceivedItstAd() {
		L.d("AdsMOGO SDK", "ycmInterstital onReceivedItstAd");
		sendInterstitialRequestResult(true);
	}

	 
	@Override
	public void requestTimeOut() {
		// The base class handles the timeout first; the request is then reported failed.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ycmInterstital Time out");
		sendInterstitialRequestResult(false);

	}

	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "ycmInterstital FullScreenAd success");

		// Depends on configInterface having been set by handle(); a missing or finishing activity
		// returns without any report.
		WeakReference<Activity> wr = configInterface.getActivityReference();
		if (wr == null) {
			return;
		}
		Activity activity = wr.get();
		if (activity == null || activity.isFinishing()){
			return;
		}
		super.showInterstitialAd();
		// The base show step has already run, so a missing interstitial at this point is reported
		// as a failed request.
		if (interstitialAd != null) {
			interstitialAd.showItst();
		}else {
			sendInterstitialRequestResult(false);
		}
		
	}

}
