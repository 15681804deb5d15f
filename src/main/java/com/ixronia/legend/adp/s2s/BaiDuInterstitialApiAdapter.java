package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.AdDisplayInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.view.ShowFullScreenDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Interstitial adapter (ad type 128) for the network's API. The ration key is JSON holding
 * "AppID"; the server answers {"ad":{type, picurl, act, curl, monS, monC, appName, clklogurl}},
 * act 1 opening curl and act 2 downloading it. The ad page is shown full screen.
 */
public class BaiDuInterstitialApiAdapter extends LegendAdapter {

	/** The network's interstitial endpoint: app id, then the slot's width and height. */
	static String requestUrlTemplate = "http://interstitial-ad.example/request?appid=%s&w=%s&h=%s";

	LegendConfigInterface configInterface;
	LegendConfigCenter configCenter;
	AdDisplayInfo adInfo;
	WebView webView;
	private ShowFullScreenDialog fullScreenDialog;
	private int widthPx = 320;
	private int heightPx = 480;

	public BaiDuInterstitialApiAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) return;
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) return;
		Activity activity = activityReference.get();
		if (activity == null) return;
		SafeScheduledExecutor scheduler = configInterface.getScheduler();
		if (scheduler == null) return;
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) return;
		if (configCenter.getAdType() != 128) {
			L.e("Legend SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
			return;
		}
		startTimer(TIMEOUT_TIME + 15000);
		int[] widthAndHeight = LegendScreenCalc.getWidthAndHeight(activity);
		if (widthAndHeight.length > 1) {
			widthPx = widthAndHeight[0];
			heightPx = widthAndHeight[1];
		}
		if (scheduler.scheduleTask(new Runnable() {
			@Override
			public void run() {
				requestAd();
			}
		}, 0, TimeUnit.SECONDS)) {
			sendInterstitialRequestResult(false);
		}
	}

	/** Fetches and parses the ad, then loads its page on the host's handler. */
	void requestAd() {
		try {
			String appId = new JSONObject(getRation().key).getString("AppID");
			String json = loadUrl(this, String.format(requestUrlTemplate, appId, widthPx * 3 / 4, heightPx * 3 / 4));
			JSONObject ad = new JSONObject(json).getJSONObject("ad");
			AdDisplayInfo info = new AdDisplayInfo();
			info.setType(ad.getString("type"));
			info.setPicurl(ad.getString("picurl"));
			info.setAct(ad.getInt("act"));
			info.setCurl(ad.getString("curl"));
			info.setMonS(ad.optString("monS"));
			info.setMonC(ad.optString("monC"));
			info.setAppName(ad.optString("appName"));
			info.setClklogurl(ad.optString("clklogurl"));
			adInfo = info;
			final String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
					+ "<style type='text/css'>*{padding:0px;margin:0px;}</style>"
					+ String.format("<a href='%s'><img width='100%%' height='100%%' src='%s'></img></a>",
							TextUtils.htmlEncode(info.getCurl()), TextUtils.htmlEncode(info.getPicurl()));
			Handler handler = configInterface.getHandler();
			if (handler == null) {
				sendInterstitialRequestResult(false);
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadAdWebView(html);
				}
			});
		} catch (Exception e) {
			L.e("Legend SDK", "BaiDu interstitial request err:" + e);
			sendInterstitialRequestResult(false);
		}
	}

	void loadAdWebView(String html) {
		Activity activity = configInterface.getActivityReference().get();
		if (activity == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new AdWebViewClient(this, adInfo));
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/** GETs the url and returns the body, or null. */
	static String loadUrl(BaiDuInterstitialApiAdapter adapter, String url) {
		return new LegendNetWorkHelper(TIMEOUT_TIME).getContentByGetType(url);
	}

	/** Act 1: opens the landing page, logs the click and closes the ad. */
	static void openLanding(BaiDuInterstitialApiAdapter adapter, String url) {
		Activity activity = adapter.configInterface.getActivityReference().get();
		if (activity == null) {
			return;
		}
		String key = adapter.toString();
		try {
			Intent intent = new Intent(activity, LegendWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			ClickSingleton.getMap().put(key, adapter);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (Exception e) {
			ClickSingleton.getMap().remove(key);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			adapter.reportClick();
		}
		if (!TextUtils.isEmpty(adapter.adInfo.getClklogurl())) {
			adapter.configInterface.getScheduler().executeTask(new ClickLogTask(adapter, adapter.adInfo.getClklogurl()));
		}
		Handler handler = adapter.configInterface.getHandler();
		if (handler != null) {
			handler.post(new BaiDuCloseTask(adapter));
		}
	}

	void reportClick() {
		sendInterstitialClickCount();
	}

	/** Closes the shown ad and reports the close. */
	void notifyAdsmogoAdCloseed() {
		closeInterstitialAD();
		sendInterstitialCloseed(false);
	}

	@Override
	public void showInterstitialAd() {
		Activity activity = configInterface.getActivityReference().get();
		if (activity != null && !activity.isFinishing()) {
			super.showInterstitialAd();
			fullScreenDialog = new ShowFullScreenDialog(activity);
			fullScreenDialog.setLegendAdapter(this);
			fullScreenDialog.showFullAdDialog(webView, true, widthPx * 3 / 4, heightPx * 3 / 4);
			sendInterstitialShowSucceed();
		}
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("Legend SDK", "BaiDu interstitial time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		webView = null;
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}
}
