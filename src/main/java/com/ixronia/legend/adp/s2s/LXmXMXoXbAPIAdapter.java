/*
 * Fetches a banner ad from a server-to-server ad API and reports the result to the core listener.
 * handle checks that the config, activity, scheduler and config center are present, starts a
 * timeout, works out a 320x50 dp size in pixels and schedules a request task that is given this
 * adapter. parseResponse turns the JSON reply into an AdResponse, loadWebView renders the ad HTML
 * with a click-tracking web view client, and notifyResult stops the timer and reports one outcome.
 * handle must run first, because the later steps read the activity and configCenter fields that it
 * sets.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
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

public class LXmXMXoXbAPIAdapter extends LegendAdapter {

	public LXmXMXoXbAPIAdapter(LegendConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	/**
	 * handle fills density and the pixel size from widthDp and heightDp, and notifyResult casts
	 * the pixel size to int when it reports success.
	 */
	private double density;
	private double widthPx;
	private double heightPx;
	int adFormat = 2;
	int widthDp = 320;
	int heightDp = 50;
	/**
	 * The nine placeholders take, in this order, account id, ad unit, bundle id, uid, minimum
	 * price, ad format, user agent, height and width, so height comes before width.
	 */
	static String adUrlTemplate = "http://adserving.immob.cn/squeryad?accountId=%s&adunit=%s&bundleid=%s&uid=%s&minprice=%s&adformat=%s&ua=%s&height=%s&width=%s&returnformat=2&pv=2.2s&page=0";
	Activity activity;
	LegendConfigInterface configInterface;
	AdResponse adInfo;
	LegendConfigCenter configCenter;
	WebView webView;

	// URL-encoded "manufacturer/model/android/release" string
	static String getUserAgent() {
		// URLEncoder turns '/' into %2F and spaces into '+', so "Maker/Model A/android/9" becomes
		// "Maker%2FModel+A%2Fandroid%2F9".
		return urlEncode(new StringBuffer().append(Build.MANUFACTURER + "/").append(Build.MODEL + "/").append("android/")
				.append(Build.VERSION.RELEASE).toString());
	}

	/**
	 * An empty reply or a statuscode other than 200 is reported as a failure. A missing key throws
	 * inside the try block and is also reported as a failure. On success this method only fills
	 * adInfo and reports nothing itself.
	 */
	void parseResponse(String json) {
		if(TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "LmMob request Fail at json is null");
			notifyResult(false,null);
			return;
		}
		try {
			L.w("AdsMOGO SDK", json);
			JSONObject object = new JSONObject(json);
			adInfo = new AdResponse();
			adInfo.setStatuscode(object.getInt("statuscode"));
			if(adInfo.getStatuscode() != 200) {
				L.w("AdsMOGO SDK", "LmMob request Fail at statuscode:" + adInfo.getStatuscode());
				notifyResult(false,null);
				return;
			}
			adInfo.setType(object.getInt("type"));
			JSONObject campaign = object.getJSONObject("data").getJSONObject("camp1");
			adInfo.setClickurl(campaign.getString("clickurl"));
			JSONObject beaconObject = campaign.getJSONObject("beacon");
			int beaconCount = beaconObject.getInt("beaconnum");
			Vector<String> beacons = new Vector<>();
			// Beacon keys are numbered from 1, so a beaconnum of 3 reads beacon1, beacon2 and
			// beacon3. A beaconnum of zero or less leaves the vector empty.
			for(int index = 0; index < beaconCount; index++) {
				beacons.add(beaconObject.getString("beacon" + (index + 1)));
			}
			adInfo.setBeacon(beacons);
			// Types 2 and 5 carry an image url, type 3 carries text, and type 8 stores its iconurl
			// as the image url. Any other type reports a failure after the click url and beacons
			// have already been stored.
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
					notifyResult(false,null);
					break;
			}
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "LmMob analysis json Fail :" + e);
			notifyResult(false,null);
		}
	}

	/**
	 * The timer is stopped first so that a timeout cannot fire after the result is known. Clearing
	 * the listener means that only the first call reaches it and any later call reports nothing.
	 */
	final void notifyResult(boolean isSuccess, ViewGroup value) {
		shoutdownTimer();
		if(activity!=null && !activity.isFinishing() && adsMogoCoreListener != null) {
			if(isSuccess) {
				// A success is forwarded only while the configured ad type is still 2. It passes
				// the constant 46 and the pixel size truncated to int.
				if(configCenter.getAdType() == 2) {
					adsMogoCoreListener.requestAdSuccess(value,46, (int)widthPx, (int)heightPx);
				}
			}else {
				adsMogoCoreListener.requestAdFail(value);
			}
			adsMogoCoreListener = null;
		}
	}

	/**
	 * Does nothing until handle has set activity. The ad HTML gets JavaScript, including pop-up
	 * windows, and link handling goes through ClickWebViewClient.
	 */
	void loadWebView(String html) {
		if(activity != null) {
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new ClickWebViewClient(this));
		}
	}
	
	/**
	 * The click is counted against this adapter's ration only for ad type 2, and only while the
	 * weak reference to the core still holds it.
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
	 * Java requires every platform to support UTF-8, so the fallback that returns the unencoded
	 * value is not reached in practice.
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
		// Each guard returns silently without reporting, so a missing config, activity, scheduler
		// or config center leaves the listener uncalled.
		configInterface = adsMogoConfigInterfaceReference.get();
		if(configInterface==null) return;
		WeakReference<Activity> tempActivityWeakReference = configInterface.getActivityReference();
		if(null==tempActivityWeakReference) return;
		activity = tempActivityWeakReference.get();
		if(activity == null) return;
		SafeScheduledExecutor safeScheduledExecutor = configInterface.getScheduler();
		if(null == safeScheduledExecutor) return;
		configCenter= configInterface.getLegendConfigCenter();
		
		if(configCenter==null) return;
		if(configCenter.getAdType() == 2) {
			// The timer is started before the request is scheduled so that it covers the whole
			// request, with 8000 added to the base TIMEOUT_TIME.
			startTimer(TIMEOUT_TIME+8000);
			adFormat = 2;
			widthDp = 320;
			heightDp = 50;
			density = LegendScreenCalc.getDensity(activity);
			heightPx = LegendScreenCalc.convertToScreenPixels(heightDp, density);
			widthPx = LegendScreenCalc.convertToScreenPixels(widthDp, density);
			// When scheduleTask returns true, the request is reported as failed at once.
			if(safeScheduledExecutor.scheduleTask(new LmMobRequestRunnable(this, this,getRation()), 0, TimeUnit.SECONDS)) {
				notifyResult(false,null);
			}
			return;
		}
		// Every ad type other than 2 is reported as a failure straight away.
		L.e("AdsMOGO SDK", "nonsupport type");
		notifyResult(false,null);
	}
	
	@Override
	public void onPageComplete() {
		reportClick();
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "LmMbob API time out");
		// The timeout passes the current webView, which is null if no HTML has been loaded yet.
		notifyResult(false,webView);
	}
}
