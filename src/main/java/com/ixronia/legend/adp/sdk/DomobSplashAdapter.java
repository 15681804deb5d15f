/*
 * Shows a full-screen Domob splash ad in the config center's view and reports the outcome to
 * adsMogoCoreListener. handle() reads ids from the ration key, starts the splash timer, creates
 * the ad and sets a listener. If the SDK says the ad is ready, it is shown at once; otherwise the
 * request fails at once. sendResult() stops the timer and reports success with code 29 or failure,
 * and the dismiss callback sends playEnd. On timeout the SDK listener is removed, so the SDK no
 * longer has this listener to call back.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;

import cn.domob.android.ads.DomobSplashAd;
import cn.domob.android.ads.DomobSplashAdListener;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class DomobSplashAdapter extends LegendAdapter {

	
	private LegendConfigInterface adsMogoConfigInterface;
	private LegendConfigCenter configCenter;
	private DomobSplashAd splashAd; 
	private Activity activity;
	public DomobSplashAdapter(
			LegendConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK","DomobSplash finish");
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK","domob splash handle");
		try{
			adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
			if (null == adsMogoConfigInterface)
				return;
			WeakReference<Activity> weakReference = adsMogoConfigInterface
					.getActivityReference();
			if (null == weakReference)
				return;
			activity = weakReference.get();
			if (null == activity)
				return;
			configCenter = adsMogoConfigInterface.getLegendConfigCenter();
			if (null == configCenter)
				return;
			JSONObject objJson = new JSONObject(getRation().key);
			String PublisherID = objJson.getString("PublisherId");
			String PlacementId = objJson.getString("PlacementId");
			// Started before the ad is created; sendResult() and the catch block both stop it.
			startSplashTimer();
			splashAd = new DomobSplashAd(activity, PublisherID, PlacementId, DomobSplashAd.DomobSplashMode.DomobSplashModeFullScreen);
			domobAdLoad(splashAd);
			splashAd.setSplashAdListener(new DomobSplashAdListener() {
				
				public void onSplashPresent() {
					L.d_developer("AdsMOGO SDK","domob splash onSplashPresent");
					// Success is reported only when the splash is actually presented.
					sendResult(true);
				}
				
				public void onSplashLoadFailed() {
					L.e("AdsMOGO SDK","domob splash onSplashLoadFailed");
					sendResult(false);
				}
				
				public void onSplashDismiss() {
					L.d("AdsMOGO SDK","domob splash onSplashDismiss");
					// playEnd is sent at most once because the listener field is cleared right
					// after.
					if (adsMogoCoreListener != null) {
						adsMogoCoreListener.playEnd();
						adsMogoCoreListener = null;
					}
					domobAdDismiss(splashAd);
				}
			});
			// Readiness is checked right after construction; if the ad is not ready, the request
			// fails instead of waiting.
			if (splashAd.isSplashAdReady()) {
				splashAd.splash(activity, configCenter.getView());
			} else {
				L.e("AdsMOGO SDK", "domob isSplashAdReady == false");
				sendResult(false);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "domob splash err" + e);
			shoutdownTimer();
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.requestAdFail(null);
			}
			adsMogoCoreListener = null;
		}
		
	}
	
	/**
	 * On success the listener is kept so onSplashDismiss can still send playEnd; on failure it is
	 * cleared. If the listener is already null, nothing is sent, but the timer is still stopped.
	 */
	public void sendResult(boolean isReady){
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			if (isReady) {
				// The impression report is made only while a listener remains to receive the
				// success.
				domobAdImpression(splashAd);
				adsMogoCoreListener.requestAdSuccess(null, 29);
			} else {
				adsMogoCoreListener.requestAdFail(null);
				adsMogoCoreListener = null;
			}
		}
	}
	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK","domob splash Time out");
		try{
			if (adsMogoCoreListener != null) {
				// A timeout sends ErrorPlayEnd rather than requestAdFail.
				adsMogoCoreListener.ErrorPlayEnd();
			}
			if(splashAd != null){
				splashAd.setSplashAdListener(null);
			}
			
		}catch(Exception e){
			L.e("AdsMOGO SDK","domob splash "+e.getMessage());
		}
		// Cleared even when the try block threw.
		adsMogoCoreListener = null;
	}
	
	private void domobAdImpression(Object obj){
		doDomobAdReport(obj, "domobAdImpression");
	}
	private void domobAdLoad(Object obj){
		doDomobAdReport(obj, "domobAdLoad");
	}
	private void domobAdDismiss(Object obj){
		doDomobAdReport(obj, "domobAdDismiss");
	}
	// Invokes a non-public reporting method of the Domob SDK object by reflection.
	private void doDomobAdReport(Object obj,String methodName){
		try {
			Method m = obj.getClass().getDeclaredMethod(methodName);
			m.setAccessible(true);
			m.invoke(obj);
		} catch (Exception e) {
		}
	}

}
