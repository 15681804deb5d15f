/*
 * Splash adapter that loads a full-screen ad from a third-party SDK and shows it as soon as it
 * arrives. handle() resolves the host Activity and config center, starts the splash timer and
 * begins loading. Receiving the ad stops the timer and shows it, and display reports success. The
 * end of the ad, a load failure or the timeout each notify the core listener and then clear it, so
 * later callbacks report nothing. Clicks are counted through the splash core rather than the
 * listener.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;

import com.ixronia.legend.ycm.android.ads.api.AdFsListener;
import com.ixronia.legend.ycm.android.ads.api.AdFullScreen;
import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.splash.LegendSplashCore;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;

public class AdChinaSplashAdapter extends LegendAdapter implements AdFsListener {
	private LegendConfigInterface adsMogoConfigInterface;

	private Activity activity;
	/**
	 * Makes onFinishFullScreenAd report only once per load; handle() resets it to true.
	 */
	private boolean isFinish = true;
	private AdFullScreen splash;
	private LegendConfigCenter configCenter;

	public AdChinaSplashAdapter(LegendConfigInterface adsMogoConfigInterface,
			Ration modelRation) {
		super(adsMogoConfigInterface, modelRation);
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "adchian splash handle");
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		// 获得外部容器Activity
		WeakReference<Activity> activityRef = adsMogoConfigInterface
				.getActivityReference();
		if (activityRef == null) {
			return;
		}
		activity = activityRef.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getLegendConfigCenter();
		if (configCenter == null) {
			return;
		}
		// The timer starts before the SDK object is created, so a load that never answers ends in
		// requestTimeOut.
		startSplashTimer();
		isFinish = true;
		splash = new AdFullScreen(activity, this.getRation().key);
		splash.setAdFsListener(this);
		splash.start();

	}

	@Override
	public void finish() {
		if (splash != null) {
			splash.stop();
		}
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
	}

	@Override
	public Ration click() {
		// Clicks are not returned here; onClickFullScreenAd counts them on the splash core
		// instead.
		return null;
	}

	@Override
	public void onClickFullScreenAd() {
		L.d("AdsMOGO SDK", " adchana splash onClickFullScreenAd");
	    WeakReference<LegendSplashCore> contextR = adsmogosplashCoreReference;
        // The splash core is held weakly; if it has been collected, the click is dropped.
        LegendSplashCore context = contextR.get();
        if (context!=null) {
            context.countClick(getRation());
        }
	}

	@Override
	public void onDisplayFullScreenAd() {
		L.d_developer("AdsMOGO SDK", "adchinaSplash onDisplayFullScreenAd");

		// Stopping the timer before reporting success keeps requestTimeOut from reporting an error
		// while the ad is on screen.
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.requestAdSuccess(null, 21);
		}
	}

	@Override
	public void onEndFullScreenLandpage() {
	}

	@Override
	public void onFailedToReceiveFullScreenAd() {
		L.e("AdsMOGO SDK",
				"adchina splash onFailedToReceiveFullScreenAd");
		shoutdownTimer();
		// The listener call is wrapped so that an exception from it still lets the listener be
		// cleared below.
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"adchina splash onFailedToReceiveFullScreenAd  "
							+ e.getMessage());
		}
		adsMogoCoreListener = null;

	}

	@Override
	public void onFinishFullScreenAd() {
		// The flag and the cleared listener together ensure that a repeated end callback finds
		// nothing to report.
		if (isFinish) {
			L.d("AdsMOGO SDK", "adchina splash onFinishFullScreenAd");
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
			isFinish = false;
		}
	}

	@Override
	public void onReceiveFullScreenAd() {
		L.d("AdsMOGO SDK", "adchina splash onReceiveFullScreenAd ");

		// The timer stops on receipt, so the time spent showing the ad does not count toward the
		// timeout.
		shoutdownTimer();
		if (splash != null) {
			splash.showFs();
		}
	}

	@Override
	public void onStartFullScreenLandPage() {
	}

	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "AdChina splash Time out");
		// Inside the try, an exception from the listener call skips detaching the SDK listener,
		// but the listener field is cleared afterward either way.
		try{
			adsMogoCoreListener.ErrorPlayEnd();
			// Detaching this adapter from the SDK keeps late receive or finish callbacks from
			// showing the ad or reporting after the timeout.
			if(splash!=null){
				splash.setAdFsListener(null);
			}
		}catch(Exception e){
			L.e("AdsMOGO SDK", "AdChina splash error " +e.getMessage());
		}
		adsMogoCoreListener = null;
	}
}
