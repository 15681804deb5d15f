/*
 * Connects a video ad SDK (AdVideo with the static AdManager) to the LegendAdapter lifecycle for
 * one ration. handle() looks up the config interface, activity and config center, sets the global
 * AdManager options, starts the request timer and starts an AdVideo keyed by the ration key, with
 * this adapter as listener. SDK callbacks become the base class's interstitial reports: receive
 * and fail become request results, play becomes show success, and click and finish become a click
 * count and a close. startVideo() shows the video once handle() has created it, and finish() stops
 * it.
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
import com.ixronia.legend.ycm.android.ads.api.AdVideo;
import com.ixronia.legend.ycm.android.ads.api.AdVideoListener;
import com.ixronia.legend.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class AXdXCXhXiXnXaVideoApiAdapter extends LegendAdapter implements
		AdVideoListener {

	/**
	 * Created in handle(); stays null until then, which startVideo() and finish() check.
	 */
	private AdVideo videoAd;
	private LegendConfigInterface configInterface;
	private LegendConfigCenter configCenter;
	
	private boolean successResult = true;
	
	public AXdXCXhXiXnXaVideoApiAdapter(LegendConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "AdChina clearCache");
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "AdChina api video finish");
		if (videoAd != null) {
			videoAd.stop();
		}
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK","adchina api video handle"); 
		// Each lookup goes through a weak or nullable reference, so any missing link ends the
		// request silently, with no failure report and no timer.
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
			// AdManager settings are static and are reapplied on every request; if any call
			// throws, failure is reported before a timer exists.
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
			// Only ad type 8 is handled here; any other type fails at once.
			if (configCenter.getAdType() != 8) {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}
			// startFullTimer is tried first, with startTimer as the fallback if it throws; either
			// way the timer is running before the SDK request begins.
			try {
				startFullTimer();
			} catch (Exception e) {
				startTimer();
			}
			videoAd = new AdVideo(activity,getRation().key);
			videoAd.setAdVideoListener(this);
			videoAd.start();
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException from creating or starting the AdVideo is caught, and
			// it is reported as a failed request.
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK","adchina err :"+e);
		}

		 
	}

	@Override
	public void onClickVideo() {
		L.d("AdsMOGO SDK", "AdChina video onClickVideo");
		sendInterstitialClickCount();
	}

	@Override
	public void onFailedToPlayVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToPlayVideoAd");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onFailedToReceiveVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveVideoAd");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onFinishVideo() {
		L.d("AdsMOGO SDK", "AdChina video finished");
		// A finished video is reported to the base class as a close.
		sendInterstitialCloseed(false);
	}

	@Override
	public void onPlayVideoAd() {
		L.i("AdsMOGO SDK", "adchina onPlayVideoAd");
		sendInterstitialShowSucceed();
	}

	@Override
	public void onReceiveVideoAd() {
		L.d("AdsMOGO SDK", "AdChina VideoScreenAd onReceiveVideoAd");
		sendInterstitialRequestResult(true);
	}

	@Override
	public void requestTimeOut() {
		// Base timeout handling runs first, then the request is reported failed.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "AdChina Time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		
	}

	@Override
	public void startVideo() {
	    L.d("AdsMOGO SDK", "AdChina Video startVideo");
	    // Uses the configInterface stored by handle(); if the activity is gone or finishing, or no
	    // AdVideo exists yet, nothing is shown and nothing is reported.
	    WeakReference<Activity> wr = configInterface.getActivityReference();
	    if (wr == null) {
		return;
	    }
	    Activity activity = wr.get();
	    if (activity == null || activity.isFinishing() || videoAd == null){
		return;
	    }
	    // Base bookkeeping runs before the SDK is asked to show the video.
	    super.startVideo();
	    videoAd.showVideo();
	}

}
