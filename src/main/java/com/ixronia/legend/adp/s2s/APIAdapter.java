/*
 * Serves banner ads fetched from a server API and shown in a WebView. handle() resolves the
 * activity, scheduler and config center through weak references and returns quietly if any is
 * missing. It rejects non-banner ad types, starts a request timer, sizes the banner and schedules
 * an ApiRequestTask on the config's scheduler. parseAdData turns response JSON into adData and
 * loadBannerWebView renders HTML. notifyRequestResult hands one outcome to the core listener and
 * then clears it, so later outcomes are dropped. Each reportClick counts with the core, but the
 * event endpoint is sent one click per adapter instance through the shared executor.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.PromotionItem;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends LegendAdapter {

	Activity activity;
	LegendConfigCenter configCenter;
	LegendConfigInterface configInterface;
	String sdkVersion = "1.0.1";
	String appId;
	WebView bannerWebView;
	PromotionItem adData;
	/**
	 * Banner size in pixels, computed in handle() from 320 by 50 and the screen density, and cast
	 * to int when success is reported.
	 */
	private double density;
	private double bannerHeight;
	private double bannerWidth;
	/**
	 * Limits the event-endpoint click report to one per instance, while the core's click count
	 * runs on every reportClick.
	 */
	private boolean clickReported = false;

	/**
	 * Shared by all instances: handle() creates a throwaway WebView only to read its default user
	 * agent into userAgent and then drops it, so each handle() overwrites the value.
	 */
	private static WebView userAgentWebView;
	static String userAgent = "";
	static String adRequestUrlFormat = "http://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s" +
			"&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";
	static String eventUrlFormat = "http://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";

	/**
	 * A single shared thread runs the click-report tasks of all instances in submission order.
	 */
	public final static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

	public APIAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	void notifyRequestResult(boolean success, ViewGroup view) {
		// The request timer is cancelled first so it cannot fire after a result; if the activity
		// is gone or finishing, or the listener was already cleared, nothing is reported.
		shoutdownTimer();
		if (this.activity == null || this.activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
		if (!success) {
			adsMogoCoreListener.requestAdFail(view);
		} else {
			adsMogoCoreListener.requestAdSuccess(view, 66, (int) bannerWidth, (int) bannerHeight);
		}
		// Clearing the listener makes this a one-shot delivery: a timeout after a result, or a
		// second result, reaches no one.
		adsMogoCoreListener = null;
	}

	// Opens the link in the in-app web view, falling back to the system browser
	void openLink(Context context, String link) {
		ClickSingleton.getInstance();
		// The adapter is registered in ClickSingleton's map under its toString() key, and the key
		// is passed in the extras so the web view activity can look the adapter up.
		String key = toString();
		try {
			ClickSingleton.getMap().put(key, this);
			Intent intent = new Intent(context, LegendWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			// If the in-app view cannot start, the map entry is removed, the link goes to an
			// ACTION_VIEW intent, and the click is reported right away.
			ClickSingleton.getMap().remove(key);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(link));
			context.startActivity(intent);
			reportClick();
		}
	}

	void parseAdData(String json) {
		if (TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "API request Fail at json is null");
			notifyRequestResult(false, null);
		} else {
			try {
				// The helpers turn missing or mistyped fields into "" or 0, so this catch runs
				// only when the text itself is not a JSON object.
				JSONObject object = new JSONObject(json);
				adData = new PromotionItem();
				adData.setId(getJsonString(object, "sid"));
				adData.setText(getJsonString(object, "ad_text"));
				adData.setImg(getJsonString(object, "ad_img"));
				adData.setLink_Url(getJsonString(object, "link_url"));
				adData.setApk(getJsonString(object, "apk"));
				adData.setType(getJsonInt(object, "ad_type"));
				adData.setLink_Type(getJsonInt(object, "link_type"));
			} catch (JSONException e) {
				L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
				notifyRequestResult(false, null);
			}
		}
	}

	void loadBannerWebView(String html) {
		if (activity != null) {
			L.d("AdsMOGO SDK", "Serving API type: banner");
			bannerWebView = new WebView(activity);
			bannerWebView.getSettings().setJavaScriptEnabled(true);
			bannerWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			bannerWebView.setHorizontalScrollBarEnabled(false);
			bannerWebView.setVerticalScrollBarEnabled(false);
			bannerWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			bannerWebView.setScrollBarStyle(33554432);
			bannerWebView.setWebViewClient(new ApiWebViewClient(this));
		}
	}

	public final void reportClick() {
		LegendCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
		if (!clickReported) {
			clickReported = true;
			// The event task gets type "2" with the app id and the ad's sid as session id, and
			// runs with no delay on the shared executor.
			executor.schedule(new ApiCountTask(this, "2", appId, adData.id), 0L, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void clearCache() {
		if (bannerWebView != null) {
			bannerWebView.clearView();
			bannerWebView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "API Finished");
		this.adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		// Each missing dependency below ends handle() without notifying the listener.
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
		SafeScheduledExecutor scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			return;
		}
		appId = configCenter.getAppid();
		// 这里只处理banner
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");

			notifyRequestResult(false, null);
			return;
		}
		// Adds 8000 to LegendAdapter.TIMEOUT_TIME to give this server round trip longer before
		// requestTimeOut fires.
		startTimer(LegendAdapter.TIMEOUT_TIME + 8000);
		density = LegendScreenCalc.getDensity(activity);
		bannerHeight = LegendScreenCalc.convertToScreenPixels(50, density);
		bannerWidth = LegendScreenCalc.convertToScreenPixels(320, density);
		configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();

		userAgentWebView = new WebView(this.activity);
		userAgent = this.activity == null ? "" : userAgentWebView.getSettings().getUserAgentString();
		userAgentWebView = null;
		if (scheduler.scheduleTask(new ApiRequestTask(this, this, this.getRation()), 0L, TimeUnit.SECONDS)) {
			notifyRequestResult(false, null);
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "API time out");
		// bannerWebView is still null here if no HTML has been loaded.
		notifyRequestResult(false, bannerWebView);
	}

	private static String getJsonString(JSONObject json, String key) {
		String value = "";
		try {
			if (json.has(key)) {
				value = json.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns 0 when the key is absent or its value is not numeric, e.g. {"ad_type":"x"} gives 0
	 * because getInt throws and the exception is caught.
	 */
	static int getJsonInt(JSONObject json, String key) {
		int value = 0;
		try {
			if (json.has(key)) {
				value = json.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
}
