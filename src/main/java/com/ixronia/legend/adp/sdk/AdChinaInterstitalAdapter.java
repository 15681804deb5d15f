/*
 * Full-screen adapter that serves either an interstitial (ad type 128) or a video (ad type 8) from
 * a third-party SDK. handle() resolves the host Activity and config center, applies global
 * AdManager settings, starts a timer and begins loading. Load, show, click and close callbacks are
 * forwarded through the base class's send methods. Once the ad is ready, the host calls
 * showInterstitialAd() or startVideo() to display it, and finish() stops whichever SDK object
 * exists.
 */
package com.ixronia.legend.adp.sdk;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.ixronia.legend.ycm.android.ads.common.AdManager;
import com.ixronia.legend.ycm.android.ads.api.AdInterstitial;
import com.ixronia.legend.ycm.android.ads.api.AdInterstitialListener;
import com.ixronia.legend.ycm.android.ads.api.AdVideo;
import com.ixronia.legend.ycm.android.ads.api.AdVideoListener;
import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.lang.ref.WeakReference;

public class AdChinaInterstitalAdapter extends LegendAdapter implements
		AdInterstitialListener, AdVideoListener {

	/**
	 * Kept by handle() for showInterstitialAd() and startVideo(), which dereference it, so
	 * handle() must run before either of them.
	 */
	private LegendConfigInterface adsMogoConfigInterface;
	/**
	 * Each handle() call creates only the one of adVideo and adInterstitial that matches the ad
	 * type.
	 */
	private AdVideo adVideo;
	private boolean flag = true;
	private AdInterstitial adInterstitial;
	private LegendConfigCenter configCenter;

	public AdChinaInterstitalAdapter(LegendConfigInterface adsMogoConfigInterface,
			Ration modelRation) {
		super(adsMogoConfigInterface, modelRation);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "adchian handle");
		// Any missing reference ends handle() with nothing reported and no timer started.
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
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}

		configCenter = adsMogoConfigInterface.getLegendConfigCenter();
		if (configCenter == null) {
			return;
		}
		// If the global SDK settings fail, the request is reported as failed before any timer
		// starts.
		try {
			AdManager.setAnimation(false);
			AdManager.setLocationManager((LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adhcina err :" + e);
			sendInterstitialRequestResult(false);
			return;
		}

		try {
			if (configCenter.getAdType() == 128) {
				// If the full-screen timer cannot start, the ordinary request timer is used
				// instead, so the load is still bounded by a timeout.
				try {
					startFullTimer();
				} catch (Exception e) {
					startTimer();
				}
				// The load result comes back in onReceivedItstAd or onFailedToReceiveItstAd.
				adInterstitial = new AdInterstitial(activity, this.getRation().key);
				adInterstitial.setAdInterstitialListener(this);
				adInterstitial.start();
			} else if (configCenter.getAdType() == 8) {
				try {
					startFullTimer();
				} catch (Exception e) {
					startTimer();
				}
				// The load result comes back in onReceiveVideoAd or onFailedToReceiveVideoAd.
				adVideo = new AdVideo(activity, this.getRation().key);
				adVideo.setAdVideoListener(this);
				adVideo.start();
			} else {
				// Any other ad type fails at once, with no timer running.
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
			}

		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is turned into a failure here; other exceptions
			// propagate.
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "adchina err :" + e);
		}
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "AdChina finish");
		// Each object is checked on its own, because only the one matching the ad type was
		// created.
		if (adInterstitial != null) {
			adInterstitial.stop();
		}
		if(adVideo != null){
			adVideo.stop();
		}
	}

	@Override
	public Ration click() {
		return this.getRation();
	}

	/**
	 * Both load-success callbacks, interstitial and video, converge here to report the ad as
	 * ready.
	 */
	private void sendReadyed() {
		sendInterstitialRequestResult(true);
	}

	@Override
	public void onReceiveVideoAd() {
		L.d("AdsMOGO SDK", "AdChina VideoScreenAd onReceiveVideoAd");
		sendReadyed();
	}

	@Override
	public void onPlayVideoAd() {
		L.i("AdsMOGO SDK", "adchina onPlayVideoAd");
		// The start of video playback counts as a successful show, the same as an interstitial
		// display.
		sendInterstitialShowSucceed();
	}

	@Override
	public void onCloseItst() {
		L.d("AdsMOGO SDK", "AdChina FullScreenAd onCloseItst");
		// Closing the interstitial and finishing the video both report a close with the same false
		// argument.
		sendInterstitialCloseed(false);
	}

	@Override
	public void onDisplayItst() {
		L.d_developer("AdsMOGO SDK", "adchina onDisplayItst");
		sendInterstitialShowSucceed();
	}

	@Override
	public void onClickItst() {
		sendInterstitialClickCount();
	}

	@Override
	public void onFailedToReceiveItstAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveItstAd");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onFailedToReceiveVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveVideoAd");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "AdChina clearCache");
		// Only the core listener is dropped here; adInterstitial and adVideo stay referenced until
		// finish() stops them.
		adsMogoCoreListener = null;
	}

	@Override
	public void onFailedToPlayVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToPlayVideoAd");
		// A playback failure after a successful load is still reported as a request failure.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onClickVideo() {
		L.d("AdsMOGO SDK", "AdChina video onClickVideo");
		sendInterstitialClickCount();
	}

	@Override
	public void onFinishVideo() {
		L.d("AdsMOGO SDK", "AdChina video finished");
		sendInterstitialCloseed(false);
	}

	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "AdChina Time out");
		// A timeout is reported as a failed request after the base handling.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onReceivedItstAd() {
		L.d("AdsMOGO SDK", "AdChina onReceivedItstAd");
		sendReadyed();
		
	}

	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "AdChina FullScreenAd success");
		// The Activity is looked up again because only the config interface was kept; if it is
		// gone or finishing, the call returns without reporting anything.
		WeakReference<Activity> activityRef = adsMogoConfigInterface
				.getActivityReference();
		if (activityRef == null) {
			return;
		}
		Activity activity = activityRef.get();
		if (activity == null || activity.isFinishing() == true) {
			return;
		}
		// The base show handling runs before the SDK show call. With no interstitial loaded, for
		// example after a video-type request, a failed request is reported instead.
		super.showInterstitialAd();
		if (adInterstitial != null) {
			adInterstitial.showItst();
		}else{
			sendInterstitialRequestResult(false);
		}
	}
	
	@Override
	public void startVideo() {
	    L.d("AdsMOGO SDK", "AdChina Video startVideo");
	    WeakReference<Activity> activityRef = adsMogoConfigInterface
                .getActivityReference();
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        // Unlike showInterstitialAd(), a missing video returns silently with no failure reported.
        if (activity == null || activity.isFinishing() == true || adVideo == null) {
            return;
        }
        super.startVideo();
        adVideo.showVideo();
	}
	
}
