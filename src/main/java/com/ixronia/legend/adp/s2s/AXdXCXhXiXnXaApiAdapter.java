/*
 * Connects a banner view from an ad SDK to the mediation framework. handle() gets the activity and
 * config centre through weak references, sets the SDK's global AdManager options, sizes the
 * AdView, adds it through the config interface and starts it. The result comes back through the
 * AdBannerListener callbacks or the request timer's timeout, and all of them go through
 * notifyRequestResult. That method stops the timer and reports to the core listener, then clears
 * the listener so later callbacks report nothing. Only ad type 2 is handled; any other type fails
 * at once.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.ycm.android.ads.api.AdBannerListener;
import com.ixronia.legend.ycm.android.ads.api.AdView;
import com.ixronia.legend.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class AXdXCXhXiXnXaApiAdapter extends LegendAdapter implements AdBannerListener {

	private Activity activity;
	private LegendConfigCenter configCenter;
	private LegendConfigInterface configInterface;

	private AdView adView;

	private boolean pending = true;

	public AXdXCXhXiXnXaApiAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "ycm banner clearCache");
		if (adView != null) {
			adView.removeAllViews();
			adView = null;
		}
		// Clearing the core listener makes any later SDK callback a no-op inside
		// notifyRequestResult.
		this.adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "ycm banner finish");
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "ycm banner api handle");
		// The config interface is read again on each call; if any link in the chain is missing,
		// handle returns without reporting any result.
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

		// These AdManager settings are global to the SDK and are applied before any view is built;
		// if one throws, failure is reported with no view.
		try {
			AdManager.setAnimation(false);
			AdManager.setLocationManager((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adhcina err :" + e);
			notifyRequestResult(false, null);
			return;
		}

		try {// 这里只处理banner
			if (this.configCenter.getAdType() == 2) {
				// The timer starts before the view is created, so requestTimeOut can still fire if
				// the SDK never calls back; notifyRequestResult shuts it down.
				startTimer();
				adView = new AdView(activity, getRation().key, true, false);
				RelativeLayout.LayoutParams param;
				double density = LegendScreenCalc.getDensity(activity);
				// Size 0 is a fixed 320 by 50 banner converted to pixels with the screen density;
				// the other sizes wrap their content.
				if (configCenter.getAdSize() == 0) {
					int width = LegendScreenCalc.convertToScreenPixels(320, density);
					int height = LegendScreenCalc.convertToScreenPixels(50, density);
					param = new RelativeLayout.LayoutParams(width, height);
				} else if (configCenter.getAdSize() == 1) {
					// Sizes 1 and 2 need the config interface to allow other sizes, or they fail
					// with the view already created; size 3 skips this check.
					if (!configInterface.getIsOtherSizes()) {
						notifyRequestResult(false, adView);
						return;
					}
					AdManager.setRelateScreenRotate(activity, true);
					param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else if (configCenter.getAdSize() == 2) {
					if (!configInterface.getIsOtherSizes()) {
						notifyRequestResult(false, adView);
						return;
					}
					AdManager.setRelateScreenRotate(activity, true);
					param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else if (configCenter.getAdSize() == 3) {
					AdManager.setRelateScreenRotate(activity, true);
					param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else {
					notifyRequestResult(false, adView);
					return;
				}
				param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				configInterface.addMogoView(adView, param);
				pending = true;
				adView.setAdRefreshTime(-1);
				// The listener is registered before start() so the first load result reaches this
				// adapter.
				adView.setAdBannerListener(this);
				adView.start();

			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				notifyRequestResult(false, null);
				return;
			}
		} catch (IllegalArgumentException e) {
			notifyRequestResult(false, adView);
			L.e("AdsMOGO SDK", "ycm banner err :" + e);
		}
	}

	@Override
	public void onClickBanner(AdView bad) {

	}

	@Override
	public void onFailedToReceiveAd(AdView bad) {
		L.d("AdsMOGO SDK", "ycm banner onFailedToReceiveAd");
		// Failure is reported with the adapter's own adView field, not the view passed to the
		// callback.
		notifyRequestResult(false, adView);
		bad.destroyDrawingCache();
	}

	@Override
	public void onReceiveAd(AdView bad) {
		L.d_developer("AdsMOGO SDK", "ycm banner BannerAd success");
		// When the activity is finishing, the success is dropped and no result is sent from here.
		if (activity.isFinishing()) {
			return;
		}
		notifyRequestResult(true, bad);
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ycm banner Time out");
		notifyRequestResult(false, adView);
	}

	/**
	 * The timer always stops, even when nothing can be reported. A result goes out only while the
	 * activity is alive and a listener is present. Because the listener is cleared afterwards, a
	 * timeout that follows a failure reaches no one.
	 */
	private void notifyRequestResult(boolean success, ViewGroup view) {
		shoutdownTimer();
		if (this.activity == null || this.activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
		if (!success) {
			// A failure also drops any interstitial-closed listener before requestAdFail is
			// called.
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener = null;
			}
			adsMogoCoreListener.requestAdFail(view);
		} else {
			adsMogoCoreListener.requestAdSuccess(view, 21);
		}

		this.adsMogoCoreListener = null;
	}
}
