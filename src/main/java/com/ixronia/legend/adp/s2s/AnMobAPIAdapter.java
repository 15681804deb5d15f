package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Banner adapter (ad type 2) for the network's API. The ration key is the app key; the server
 * answers {"status":"0","sid","adid","html"}, any other status meaning no ad. The page's actions
 * reach ActionEventListener, and a loaded page sends the show log.
 */
public class AnMobAPIAdapter extends LegendAdapter {

	/** The network's banner endpoint: app key, then the slot's width and height in dp. */
	static String requestUrlTemplate = "http://mobile-ad.example/request?key=%s&w=%s&h=%s";

	/** The server's answer. */
	static final class AdResponse {
		String status = "-1";
		String sid;
		String adid;
		String html;
	}

	Activity activity;
	LegendConfigInterface configInterface;
	LegendConfigCenter configCenter;
	AdResponse adResponse;
	/** The ad page's action bridge; it also sends the show log. */
	ActionEventListener bannerView;
	private WebView webView;
	private AdSizeConfig adSize;
	private double density;

	public AnMobAPIAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) return;
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) return;
		activity = activityReference.get();
		if (activity == null) return;
		SafeScheduledExecutor scheduler = configInterface.getScheduler();
		if (scheduler == null) return;
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) return;
		if (configCenter.getAdType() != 2) {
			L.e("Legend SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}
		startTimer(TIMEOUT_TIME + 8000);
		density = LegendScreenCalc.getDensity(activity);
		adSize = new AdSizeConfig(this, LegendScreenCalc.getWidthAndHeight(activity)[0]);
		if (scheduler.scheduleTask(new InitTask(this, this, getRation()), 0, TimeUnit.SECONDS)) {
			notifyResult(false, null);
		}
	}

	/** Fetches the ad into adResponse; reports the failure itself when there is no ad. */
	static void setupKey(AnMobAPIAdapter adapter, String key) {
		AdResponse response = new AdResponse();
		try {
			String json = new LegendNetWorkHelper(TIMEOUT_TIME).getContentByGetType(
					String.format(requestUrlTemplate, key, adapter.adSize.getWidth(), adapter.adSize.getHeight()));
			JSONObject object = new JSONObject(json);
			response.status = object.getString("status");
			if ("0".equals(response.status)) {
				response.sid = object.getString("sid");
				response.adid = object.getString("adid");
				response.html = object.getString("html");
			}
		} catch (Exception e) {
			L.e("Legend SDK", "AnMob request err:" + e);
			response.status = "-1";
		}
		adapter.adResponse = response;
		if (!"0".equals(response.status)) {
			adapter.notifyResult(false, null);
		}
	}

	/** Runs on the host's thread: builds the banner's WebView and loads the ad page. */
	void showBanner() {
		if (activity == null) return;
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new AnMobWebViewClient(this, (byte) 0));
		bannerView = new ActionEventListener(this, activity, webView);
		webView.loadDataWithBaseURL(null, adResponse.html, "text/html", "UTF-8", null);
	}

	final void notifyResult(boolean success, ViewGroup view) {
		shoutdownTimer();
		if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) return;
		if (success) {
			adsMogoCoreListener.requestAdSuccess(view, 39,
					LegendScreenCalc.convertToScreenPixels(Integer.parseInt(adSize.getWidth()), density),
					LegendScreenCalc.convertToScreenPixels(Integer.parseInt(adSize.getHeight()), density));
		} else {
			adsMogoCoreListener.requestAdFail(view);
		}
		adsMogoCoreListener = null;
	}

	final void reportClick() {
		LegendCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("Legend SDK", "AnMob time out");
		notifyResult(false, webView);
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
