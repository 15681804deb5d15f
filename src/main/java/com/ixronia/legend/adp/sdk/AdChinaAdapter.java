/*
 * Banner adapter that connects a third-party AdView to the mediation core. handle() resolves the
 * config interface, the host Activity and the config center, applies global AdManager settings,
 * and for ad type 2 starts the request timer, then sizes, attaches and starts the view. The view's
 * callbacks and requestTimeOut() all funnel into sendResult, which stops the timer, reports once
 * to adsMogoCoreListener and then clears it. clearCache() drops the view and the listener.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ixronia.legend.ycm.android.ads.common.AdManager;
import com.ixronia.legend.ycm.android.ads.api.AdBannerListener;
import com.ixronia.legend.ycm.android.ads.api.AdView;
import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;

import java.lang.ref.WeakReference;

public class AdChinaAdapter extends LegendAdapter implements AdBannerListener {
	private LegendConfigInterface adsMogoConfigInterface;
	private AdView adView;
	private boolean flag = true;
	private Activity activity;
	private LegendConfigCenter configCenter;

	public AdChinaAdapter(LegendConfigInterface adsMogoConfigInterface,
			Ration modelRation) {
		super(adsMogoConfigInterface, modelRation);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "adchian handle");
		// Each missing reference in this chain ends handle() silently, so nothing is reported and
		// no timer has been started yet.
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
		// AdManager settings are global and applied before any view exists; if they fail, the
		// request is reported as failed with no view.
		try {
			AdManager.setAnimation(false);
			AdManager.setLocationManager((LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adhcina err :" + e);
			sendResult(false, null);
			return;
		}

		try {
			// Only ad type 2 is served here; any other type fails at once with a null view.
			if (configCenter.getAdType() == 2) {
				// The timer starts before the view is built, so a request that never answers ends
				// in requestTimeOut, which reports failure.
				startTimer();
				adView = new AdView(activity, this.getRation().key, true, false);
				LayoutParams layout = null;
				double density = LegendScreenCalc.getDensity(activity);
				// Size 0 is a fixed 320 by 50 banner, converted to screen pixels with the device
				// density.
				if (configCenter.getAdSize() == 0) {

					layout = new LayoutParams(LegendScreenCalc
							.convertToScreenPixels(320, density),
							LegendScreenCalc
									.convertToScreenPixels(50, density));
				} else if (configCenter.getAdSize() == 1) {
					// Sizes 1 and 2 are allowed only when the host accepts other sizes; then the
					// view wraps its content and follows screen rotation, otherwise the request
					// fails with the created but unattached view.
					if (adsMogoConfigInterface.getIsOtherSizes()) {
						AdManager.setRelateScreenRotate(activity, true);
						layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					} else {

						sendResult(false, adView);
						return;
					}
				} else if (configCenter.getAdSize() == 2) {
					if (adsMogoConfigInterface.getIsOtherSizes()) {
						AdManager.setRelateScreenRotate(activity, true);
						layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					} else {

						sendResult(false, adView);
						return;
					}
				} else if (configCenter.getAdSize() == 3) {
					// Size 3 wraps content and follows rotation without checking the other-sizes
					// setting.
					AdManager.setRelateScreenRotate(activity, true);
					layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
				layout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				adsMogoConfigInterface.addMogoView(adView, layout);

				flag = true;
				adView.setAdRefreshTime(-1);
				// The listener is set before start() so that the first receive or failure callback
				// reaches this adapter.
				adView.setAdBannerListener(this);
				adView.start();
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendResult(false, null);
			}

		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException becomes a reported failure here; other runtime
			// exceptions propagate to the caller.
			sendResult(false, adView);
			L.e("AdsMOGO SDK", "adchina err :" + e);
		}
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "AdChina finish");
	}

	@Override
	public Ration click() {
		return this.getRation();
	}

	/**
	 * Reports at most once per listener, because the listener is nulled after the report and later
	 * callbacks, such as a timeout after success, return early. When the Activity is gone or
	 * finishing, the method returns before reporting and keeps the listener.
	 */
	private void sendResult(boolean isSuccess, ViewGroup layout) {
		// 无论成功还是失败，都要停止定时
		shoutdownTimer();
		if (activity == null || activity.isFinishing() == true
				|| adsMogoCoreListener == null) {
			return;
		}

		if (!isSuccess) {
			// On failure the interstitial-closed listener is also dropped before the core is told.
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener = null;
			}
			adsMogoCoreListener.requestAdFail(layout);
		} else {
			adsMogoCoreListener.requestAdSuccess(layout, 21);
		}

		// 释放loaderListener
		adsMogoCoreListener = null;

	}

	@Override
	public void onClickBanner(AdView adView) {

	}

	@Override
	public void onFailedToReceiveAd(AdView adView) {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveAd");
		// The failure reports this adapter's own adView field rather than the callback argument,
		// then clears the argument's drawing cache.
		sendResult(false, this.adView);
		adView.destroyDrawingCache();
	}

	@Override
	public void onReceiveAd(AdView adView) {

		L.d_developer("AdsMOGO SDK", "AdChina BannerAd success");
		// Success is reported only while the Activity is running; otherwise the timer keeps
		// running and requestTimeOut later reaches sendResult, which stops the timer and returns
		// without reporting.
		if (!activity.isFinishing()) {
			sendResult(true, adView);
		}

	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "AdChina clearCache");
		// The children are removed and the reference dropped; the core listener is also cleared so
		// no later callback can report to it.
		if (null != adView) {
			adView.removeAllViews();
			adView = null;
		}
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "AdChina Time out");
		// The base timeout handling runs first, then failure is reported with the current adView
		// field.
		sendResult(false, this.adView);
	}

}
