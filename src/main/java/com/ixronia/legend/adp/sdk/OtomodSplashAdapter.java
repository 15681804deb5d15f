/*
 * Runs one splash ad request through the otomod SDK and reports the outcome to the shared core
 * listener. handle resolves the config interface and activity from weak references, starts the
 * splash timer, reads appKey from the ration's JSON key and issues the open-screen request. The
 * inner listener and requestTimeOut both funnel load outcomes into sendResult, which stops the
 * timer before notifying. A failure or a close clears adsMogoCoreListener, so later callbacks for
 * the same request find it null and do nothing.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;
import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.splash.LegendSplashCore;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class OtomodSplashAdapter extends LegendAdapter {

	private Activity activity;
	private LegendConfigInterface adsMogoConfigInterface;
	private LegendConfigCenter configCenter;

	public OtomodSplashAdapter(LegendConfigInterface adsMogoConfigInterface, Ration ration) {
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

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "Otomod splash handle");
		// Each step returns silently if a referent has been collected or the config center is
		// missing; in those cases no timer is started and no result is sent.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			return;
		}

		WeakReference<Activity> factivity = adsMogoConfigInterface
				.getActivityReference();
		if (factivity != null) {
			activity = factivity.get();
			if (activity == null) {
				return;
			}

			configCenter = adsMogoConfigInterface.getLegendConfigCenter();
			if (configCenter == null)
				return;
			
			// The timer starts before parsing, so a JSON failure below still reaches sendResult,
			// which shuts the timer down.
			startSplashTimer();
			
			JSONObject json;
			try {
				// The ration key must be a JSON object with an appKey string; if the field is
				// missing, a JSONException is thrown and failure is reported.
				json = new JSONObject(this.getRation().key);
				String appKey = json.getString("appKey");
				AdView adView = AdView.createOpenScreen(activity, appKey);
				adView.setAdListener(new OTOAdListenerImpl());
				adView.request();
			} catch (JSONException e) {
				e.printStackTrace();
				sendResult(false);
			}
		}
	}
	

	/**
	 * Stops the timer first. On success it forwards the request result and keeps the listener for
	 * the later close. On failure it signals an error end and drops the listener so no further
	 * callback reaches it.
	 */
	public void sendResult(boolean isReceiveAd){
		shoutdownTimer();

		if (adsMogoCoreListener != null){
			if (isReceiveAd) {
				adsMogoCoreListener.requestAdSuccess(null, 104);
			} else {
				adsMogoCoreListener.ErrorPlayEnd();
				adsMogoCoreListener = null;
			}
		}
	}
	
	/**
	 * Bridges SDK callbacks: load outcomes go to sendResult, clicks are counted on the splash core
	 * while it is still reachable, and close ends playback at most once.
	 */
	public class OTOAdListenerImpl implements O2OAdListener {
		@Override
		public void onAdFailed() {
			L.e("AdsMOGO SDK", "oto splash onAdLoadFailed");
			sendResult(false);
		}

		@Override
		public void onAdSuccess() {
			L.d_developer("AdsMOGO SDK", "oto splash onAdSuccess");
			sendResult(true);
		}

		@Override
		public void onClick() {
			L.d("AdsMOGO SDK", " oto splash onClick");
			LegendSplashCore features = adsmogosplashCoreReference.get();
			if(features != null){
				features.countClick(getRation());
			}
		}

		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "oto splash onClose");
			if (adsMogoCoreListener != null){
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
		}
	}
	/**
	 * A timeout reports failure, and failure nulls the listener, so an onAdSuccess arriving after
	 * the timeout notifies no one.
	 */
	@Override
	public void requestTimeOut(){
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "oto splash Time out");
		sendResult(false);
	}
}
