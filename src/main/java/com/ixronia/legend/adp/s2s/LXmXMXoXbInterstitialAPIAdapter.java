/*
 * Fetches a full-screen interstitial ad from a server-to-server ad API and shows it in a dialog.
 * handle requires ad type 128, starts a timeout, takes the screen size in pixels and schedules a
 * request task that is given this adapter. parseResponse checks the JSON reply and stores it in
 * adInfo. loadWebView renders the ad HTML. show is the only path in this class that reports
 * success. After that, showInterstitialAd places the web view in a ShowFullScreenDialog at three
 * quarters of the screen size, and closeInterstitialAD closes that dialog. Every failure path
 * reports through sendInterstitialRequestResult(false).
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.view.ShowFullScreenDialog;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitialCore;
import com.ixronia.legend.model.obj.AdResponse;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LXmXMXoXbInterstitialAPIAdapter extends LegendAdapter {

	public LXmXMXoXbInterstitialAPIAdapter(LegendConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}
	int adFormat = 2;
	/**
	 * These defaults are in pixels. handle replaces them with the screen size when
	 * getWidthAndHeight returns at least two values.
	 */
	int widthPx = 320;
	int heightPx = 50;
	/**
	 * The placeholders are filled in the order account id, ad unit, bundle id, uid, minimum price,
	 * ad format, user agent, height and width.
	 */
	static String adUrlTemplate = "http://adserving.immob.cn/squeryad?accountId=%s&adunit=%s&bundleid=%s&uid=%s&minprice=%s&adformat=%s&ua=%s&height=%s&width=%s&returnformat=2&pv=2.2s&page=0";
	LegendConfigInterface configInterface;
	AdResponse adInfo;
	LegendConfigCenter configCenter;
	WebView webView;
	private ShowFullScreenDialog fullScreenDialog;

	// URL-encoded "manufacturer/model/android/release" string
	static String getUserAgent() {
		return urlEncode(new StringBuffer().append(Build.MANUFACTURER + "/").append(Build.MODEL + "/").append("android/")
				.append(Build.VERSION.RELEASE).toString());
	}

	/**
	 * An empty reply, a statuscode other than 200, an unknown type or a missing key is reported as
	 * a failed interstitial request. A valid reply only fills adInfo and reports nothing here.
	 */
	void parseResponse(String json) {
		if(TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "LmMob request Fail at json is null");
			sendInterstitialRequestResult(false);
			return;
		}
		try {
			L.w("AdsMOGO SDK", json);
			JSONObject object = new JSONObject(json);
			adInfo = new AdResponse();
			adInfo.setStatuscode(object.getInt("statuscode"));
			if(adInfo.getStatuscode() != 200) {
				L.w("AdsMOGO SDK", "LmMob request Fail at statuscode:" + adInfo.getStatuscode());
				sendInterstitialRequestResult(false);
				return;
			}
			adInfo.setType(object.getInt("type"));
			JSONObject campaign = object.getJSONObject("data").getJSONObject("camp1");
			adInfo.setClickurl(campaign.getString("clickurl"));
			JSONObject beaconObject = campaign.getJSONObject("beacon");
			int beaconCount = beaconObject.getInt("beaconnum");
			Vector<String> beacons = new Vector<>();
			// With a beaconnum of 2, the loop reads beacon1 and beacon2. A beaconnum of zero gives
			// an empty list.
			for(int index = 0; index < beaconCount; index++) {
				beacons.add(beaconObject.getString("beacon" + (index + 1)));
			}
			adInfo.setBeacon(beacons);
			// Types 2 and 5 read imgurl, type 3 reads txt and type 8 reads iconurl into the image
			// url. Any other type fails after the click url and beacons are already set.
			switch(adInfo.getType()) {
				case 2:
				case 5:
					adInfo.setImgurl(campaign.getJSONObject("content").getString("imgurl"));
					break;
				case 3:
					adInfo.setTxt(campaign.getJSONObject("content").getString("txt"));
					break;
				case 8:
					adInfo.setImgurl(campaign.getJSONObject("content").getString("iconurl"));
					break;
				default:
					L.w("AdsMOGO SDK", "LmMob type error");
					sendInterstitialRequestResult(false);
					break;
			}
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "LmMob analysis json Fail :" + e);
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * Relies on handle having set configInterface. The activity is looked up again because this
	 * class keeps no activity field, and a cleared reference is reported as a failure.
	 */
	void loadWebView(String html) {
		WeakReference<Activity> tempActivityWeakReference = configInterface.getActivityReference();
		if(null==tempActivityWeakReference) {
			sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = tempActivityWeakReference.get();
		if(activity == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Links in the ad page go through InterstitialClickWebViewClient, which receives this
		// adapter.
		webView.setWebViewClient(new InterstitialClickWebViewClient(this));
	}

	/**
	 * Clicks are counted on the banner core for ad type 2 and on the interstitial core for ad type
	 * 128. Each count happens only while its weak reference still holds the core.
	 */
	final void reportClick() {
		if(configCenter.getAdType() == 2) {
			if(adsMogoCoreReference != null) {
				LegendCore adsMogoCore = adsMogoCoreReference.get();
				if(adsMogoCore != null) {
					adsMogoCore.countClick(getRation());
				}
			}
		}
		else if(configCenter.getAdType() == 128) {
			if(adsMogoInterstitialCoreReference!=null) {
				LegendInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference.get();
				if(adsMogoInterstitialCore != null) {
					adsMogoInterstitialCore.countClick(getRation());;
				}
			}
		}
	}
	@Override
	public void clearCache() {
		if(webView!=null){
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	/**
	 * Because UTF-8 support is mandatory in Java, the branch that returns the raw value is not
	 * reached in practice.
	 */
	static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "LmMob Finished");
		adsMogoCoreListener = null;
	}
	@Override
	public void handle() {
		// The early returns report nothing. Only the unsupported-type path and a true result from
		// scheduleTask report a failure.
		configInterface = adsMogoConfigInterfaceReference.get();
		if(configInterface==null) return;
		WeakReference<Activity> tempActivityWeakReference = configInterface.getActivityReference();
		if(null==tempActivityWeakReference) return;
		Activity activity = tempActivityWeakReference.get();
		if(activity == null) return;
		SafeScheduledExecutor safeScheduledExecutor = configInterface.getScheduler();
		if(null == safeScheduledExecutor) return;
		configCenter= configInterface.getLegendConfigCenter();

		if(configCenter==null) return;
		if(configCenter.getAdType() == 128) {
			// The timeout allows 15000 more than the base TIMEOUT_TIME, against the 8000 extra
			// used for banners, and it starts before the request is scheduled.
			startTimer(TIMEOUT_TIME+15000);
			adFormat = 8;
			// For a screen array of {1080, 1920}, widthPx becomes 1080 and heightPx becomes 1920.
			// A shorter array keeps 320x50.
			int[] wdithHeight = LegendScreenCalc.getWidthAndHeight(activity);
			if(wdithHeight.length>1) {
				widthPx = wdithHeight[0];
				heightPx = wdithHeight[1];
			}
			// If scheduleTask returns true, a failed request is reported at once.
			if(safeScheduledExecutor.scheduleTask(new LmMobRequestTask(this, this,getRation()), 0, TimeUnit.SECONDS)) {
				sendInterstitialRequestResult(false);
			}
			return;
		}
		L.e("AdsMOGO SDK", "nonsupport type");
		sendInterstitialRequestResult(false);
	}
	
	@Override
	public void onPageComplete() {
		reportClick();
	}
	
	/**
	 * The ad page has loaded: the request succeeded.
	 */
	void show() {
		sendInterstitialRequestResult(true);
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "LmMbob API time out");
		// Unlike the banner adapter, the timeout does not pass the web view on.
		sendInterstitialRequestResult(false);
	}
	
	@Override
	public void closeInterstitialAD() {
		// When showInterstitialAd has not created a dialog yet, only the superclass step runs.
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "LegendItlAdapter closeInterstitialAD");
		if(fullScreenDialog!=null) {
			fullScreenDialog.closeDialog();
		}
	}
	
	@Override
	public void showInterstitialAd() {
		// Nothing is shown, and no show success is sent, if the activity is gone or finishing.
		WeakReference<Activity> tempActivityWeakReference = configInterface.getActivityReference();
		if(null!=tempActivityWeakReference) {
			Activity activity = tempActivityWeakReference.get();
			if(activity != null &&!activity.isFinishing()) {
				super.showInterstitialAd();
				fullScreenDialog = new ShowFullScreenDialog(activity);
				fullScreenDialog.setLegendAdapter(this);
				// The size is multiplied before it is divided so that integer division loses
				// little. On a 1080x1920 screen the dialog gets 810x1440.
				fullScreenDialog.showFullAdDialog(webView,true,widthPx*3/4,heightPx*3/4);
				sendInterstitialShowSucceed();
			}
		}
	}
}
