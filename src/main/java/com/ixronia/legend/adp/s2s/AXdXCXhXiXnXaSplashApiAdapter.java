/*
 * Shows a full-screen splash ad from the same SDK. handle() gets the activity and config, starts
 * the splash timer, then creates and starts an AdFullScreen for the ration key. SDK callbacks
 * drive the rest: a received ad stops the timer and is shown, display reports success, and
 * finishing reports playEnd. A load failure or a timeout reports ErrorPlayEnd. Each of the finish,
 * failure and timeout paths clears the core listener so it gets no more calls.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.splash.LegendSplashCore;
import com.ixronia.legend.util.L;
import com.ixronia.legend.ycm.android.ads.api.AdFsListener;
import com.ixronia.legend.ycm.android.ads.api.AdFullScreen;

import java.lang.ref.WeakReference;

public class AXdXCXhXiXnXaSplashApiAdapter extends LegendAdapter implements AdFsListener {

	private LegendConfigCenter configCenter;
	private AdFullScreen fullScreenAd;

	private LegendConfigInterface configInterface;
	private Activity activity;
	/**
	 * Lets playEnd go out at most once for each handle() call; handle sets it back to true.
	 */
	private boolean playEndPending = true;

	public AXdXCXhXiXnXaSplashApiAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public Ration click() {
		// Clicks are counted through onClickFullScreenAd instead of being returned as a ration
		// here.
		return null;
	}

	@Override
	public void finish() {
		// Stops any running ad and drops the core listener so that no further results are
		// reported.
		if (fullScreenAd != null) {
			fullScreenAd.stop();
		}
		if (this.adsMogoCoreListener != null) {
			this.adsMogoCoreListener = null;
		}
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "adchina api splash handle");
		configInterface = this.adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference<Activity> weakReference = configInterface.getActivityReference();

		if (weakReference == null) {
			return;
		}
		activity = weakReference.get();

		if (activity == null) {
			return;
		}

		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			return;
		}
		// The timer starts before the ad is created, so the timeout covers the whole load.
		startSplashTimer();
		playEndPending = true;
		fullScreenAd = new AdFullScreen(activity, getRation().key);
		fullScreenAd.setAdFsListener(this);
		// 开始
		fullScreenAd.start();
	}

	@Override
	public void onClickFullScreenAd() {
		L.d("AdsMOGO SDK", " adchana splash onClickFullScreenAd");
		// The click is counted only while the splash core is still reachable through its weak
		// reference.
		LegendSplashCore core = adsmogosplashCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void onDisplayFullScreenAd() {
		L.d_developer("AdsMOGO SDK", "adchinaSplash onDisplayFullScreenAd");
		// Success is reported but the listener is kept, so playEnd can still be sent when the ad
		// finishes.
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
		L.e("AdsMOGO SDK", "adchina splash onFailedToReceiveFullScreenAd");
		shoutdownTimer();
		// An exception thrown by the core's ErrorPlayEnd is only logged, and the listener is still
		// cleared below.
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adchina splash onFailedToReceiveFullScreenAd  " + e.getMessage());
		}
		adsMogoCoreListener = null;
	}

	@Override
	public void onFinishFullScreenAd() {
		if (playEndPending) {
			L.d("AdsMOGO SDK", "adchina splash onFinishFullScreenAd");
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
			playEndPending = false;
		}
	}

	@Override
	public void onReceiveFullScreenAd() {
		L.d("AdsMOGO SDK", "adchina splash onReceiveFullScreenAd ");
		// The timer stops before showFs, so the time spent showing the ad cannot set off the load
		// timeout.
		shoutdownTimer();
		if (fullScreenAd != null) {
			fullScreenAd.showFs();
		}
	}

	@Override
	public void onStartFullScreenLandPage() {
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "AdChina splash Time out");
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
			if (fullScreenAd != null) {
				fullScreenAd.setAdFsListener(null);// 取消掉所有的回调接口侦听
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "AdChina splash error " + e.getMessage());
		}
		// The listener is cleared outside the try, so it is reset even if ErrorPlayEnd throws.
		adsMogoCoreListener = null;
	}
}
