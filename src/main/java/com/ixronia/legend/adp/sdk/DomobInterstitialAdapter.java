/*
 * Adapts the Domob interstitial SDK to the LegendAdapter lifecycle for ad type 128. handle()
 * resolves the activity and config through weak references and parses publisher and placement ids
 * from the ration key. It then creates or reuses one DomobInterstitialAd, attaches a listener and
 * starts loading. The listener turns SDK callbacks into ready, failure, click and close reports.
 * showInterstitialAd() dereferences adsMogoConfigInterface and intAD, so it depends on handle()
 * having set both. At load, show and dismiss, reporting hooks on the SDK object are called by
 * reflection.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitialCore;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class DomobInterstitialAdapter extends LegendAdapter {
	private String PublisherID;
	private String PlacementId;
	private LegendConfigInterface adsMogoConfigInterface;
	private LegendConfigCenter configCenter;
	/**
	 * Created on the first type 128 handle() and reused by later calls; null until then.
	 */
	private DomobInterstitialAd intAD = null;
	public DomobInterstitialAdapter(LegendConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "Domob Finished");
	}

	@Override
	public void handle() {
		try {
			// These guards return without reporting any result from this method and before any
			// timer is started here.
			adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
			if (null == adsMogoConfigInterface)
				return;
			WeakReference<Activity> weakReference = adsMogoConfigInterface
					.getActivityReference();
			if (null == weakReference)
				return;
			final Activity activity = weakReference.get();
			if (null == activity)
				return;
			configCenter = adsMogoConfigInterface.getLegendConfigCenter();
			if (null == configCenter)
				return;
			// The ration key must be a JSON object; a missing PublisherId or PlacementId makes
			// getString throw, which reaches the outer catch and sends requestAdFail(null).
			JSONObject objJson = new JSONObject(getRation().key);
			PublisherID = objJson.getString("PublisherId");
			PlacementId = objJson.getString("PlacementId");
			if (configCenter.getAdType() == 128) {
				try{
				// Falls back to the ordinary timer if starting the full-screen timer throws.
				startFullTimer();
				}catch(Exception e){
					startTimer();
				}
				if (intAD == null) {
					intAD = new DomobInterstitialAd(activity, PublisherID,
							PlacementId, "300x250");
				}
				// The load report is made before the listener is attached and before
				// loadInterstitialAd() is called.
				domobAdLoad(intAD);
				// A new listener is set on every handle(), replacing any earlier one on a reused
				// intAD.
				intAD.setInterstitialAdListener(new DomobInterstitialAdListener() {

					@Override
					public void onInterstitialAdClicked(DomobInterstitialAd ad) {
						L.i("AdsMOGO SDK",
								"DomobSDK onInterstitialAdClicked");
						// Clicks are counted through the weakly held interstitial core; if the
						// reference or its target is gone, the click is dropped.
						WeakReference<LegendInterstitialCore> adsMogoInterstitialCoreReference = getLegendInterstitialCore();
						if (null == adsMogoInterstitialCoreReference)
							return;
						LegendInterstitialCore legendInterstitialCore = adsMogoInterstitialCoreReference
								.get();
						if (null != legendInterstitialCore) {
							legendInterstitialCore.countClick(getRation());
						}
					}

					@Override
					public void onInterstitialAdDismiss() {
						L.i("AdsMOGO SDK",
								"DomobSDK onInterstitialAdDismiss");
						// The close is reported with false before the dismiss report is sent to
						// the SDK object.
						sendInterstitialCloseed(false);
						domobAdDismiss(intAD);
					}

					@Override
					public void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode) {
						L.d("AdsMOGO SDK",
								"Domob InterstitialAd Failed :" + errorCode);
						sendInterstitialRequestResult(false);
					}

					@Override
					public void onInterstitialAdLeaveApplication() {

						L.i("AdsMOGO SDK",
								"DomobSDK onInterstitialAdLeaveApplication");
					}

					@Override
					public void onInterstitialAdPresent() {

						L.d_developer("AdsMOGO SDK",
								"DomobSDK onInterstitialAdPresent");
					}

					@Override
					public void onInterstitialAdReady() {

						// Readiness maps to a successful request result; the ad is shown later by
						// showInterstitialAd().
						sendReadyed();
					}

					@Override
					public void onLandingPageClose() {

						L.i("AdsMOGO SDK",
								"DomobSDK onLandingPageClose");
					}

					@Override
					public void onLandingPageOpen() {

						L.i("AdsMOGO SDK",
								"DomobSDK onLandingPageOpen");
					}

				});
				intAD.loadInterstitialAd();
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "domob err" + e);
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.requestAdFail(null);
			}
			// Cleared after the failure so later uses of adsMogoCoreListener in this class see
			// null.
			adsMogoCoreListener = null;
		}

	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "domob time out");
		sendInterstitialRequestResult(false);
	}

	private void sendReadyed() {
		sendInterstitialRequestResult( true);
	}

	@Override
	public void showInterstitialAd() {
		// Uses the config interface cached by handle() rather than reading the weak reference
		// again.
		WeakReference<Activity> activityWeakReference = adsMogoConfigInterface
				.getActivityReference();
		if (null == activityWeakReference) {
			return;
		}
		final Activity activity = activityWeakReference.get();
		if (null == activity || activity.isFinishing()) {
			return;
		}
		super.showInterstitialAd();

		L.d("AdsMOGO SDK", "Domob InterstitialAd Success");
		intAD.showInterstitialAd(activity);
		// Show success is reported right after the SDK show call, not from
		// onInterstitialAdPresent.
		sendInterstitialShowSucceed();
		domobAdImpression(intAD);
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
		// Any exception here, such as the method being absent or throwing, is swallowed so
		// reporting cannot interrupt the ad flow.
		try {
			Method m = obj.getClass().getDeclaredMethod(methodName);
			m.setAccessible(true);
			m.invoke(obj);
		} catch (Exception e) {
			
		}
	}
}
