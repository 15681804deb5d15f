/*
 * Fetches a 320x50 banner from the Leadbolt ad feed API and reports the outcome to the core
 * listener. handle checks that the config, activity, scheduler and an ad type of 2 are all
 * present, starts a timeout, reads the browser user agent and the pixel size, and schedules a
 * LeadboltApiRequest that is given this adapter. loadWebView renders the returned HTML,
 * reportClick counts clicks on the core, and notifyResult stops the timer and reports at most one
 * result per listener.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class LeadboltAdapter extends LegendAdapter {
	
	

	public LeadboltAdapter(LegendConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
		L.i("AdsMOGO SDK", "start Leadbolt api");
	}

	
	private double density;
	private double widthPx;
	private double heightPx;
	Activity activity;
	LegendConfigInterface configInterface;
	WebView webView;
	/**
	 * The template has eighteen placeholders. mac and dev_mod each appear twice, so formatting it
	 * needs eighteen arguments in this exact order.
	 */
	String adFeedUrlTemplate = "http://api.leadbolt.net/api/ad_feed?section_id=%s&secret_key=%s&client_ip=%s&user_agent=%s&width=%s&height=%s&format=%s&scr_w=%s&scr_h=%s&ad_type=%s&pf=%s&mac=%s&mac=%s&dev_mod=%s&dev_con=%s&dev_mnf=%s&dev_mod=%s&ph_imei=%s";
	private LegendConfigCenter configCenter;
	/**
	 * Holds the URL-encoded default user agent of an Android WebView, set by handle.
	 */
	String userAgent;

	void loadWebView(String html) {
		if(activity != null) {
			webView = new WebView(activity);
			webView.setBackgroundColor(2);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			// A UTF-8 meta tag and a style that sets every padding and margin to zero are placed
			// in front of the ad HTML.
			webView.loadDataWithBaseURL(null,
					"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
					+ html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new LeadboltWebViewClient(this,(byte)0));
		}
	}

	/**
	 * The timer is always stopped first. A result reaches the listener only while the activity is
	 * alive and not finishing, and the listener is then cleared so that later calls report
	 * nothing. A success passes the constant 89 and the pixel size truncated to int.
	 */
	final void notifyResult(boolean isSuccess, ViewGroup value) {
		shoutdownTimer();
		if(activity!=null && !activity.isFinishing() && adsMogoCoreListener != null) {
			if(isSuccess) {
				adsMogoCoreListener.requestAdSuccess(value,89, (int)widthPx, (int)heightPx);
			}else {
				adsMogoCoreListener.requestAdFail(value);
			}
			adsMogoCoreListener = null;
		}
	}
	
	/**
	 * Counts a click against this adapter's ration while the weak reference still holds the core.
	 * onPageComplete is what calls this method.
	 */
	final void reportClick() {
		LegendCore adsMogoCore = adsMogoCoreReference.get();
		if(adsMogoCore != null) {
			adsMogoCore.countClick(getRation());
		}
	}
	
	@Override
	public void clearCache() {
		if(webView!=null){
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	@Override
	public void finish() {
	}
	@Override
	public void handle() {
		// A missing config, activity, scheduler or config center makes handle return without
		// reporting anything.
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
		if(configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false,null);
			return ;
		}
		//总超时时间
		startTimer(TIMEOUT_TIME+8000);
		//抓取浏览器user agent
		userAgent = urlEncode(new WebView(activity).getSettings().getUserAgentString());
		//屏幕相关信息
		density = LegendScreenCalc.getDensity(activity);
		heightPx = LegendScreenCalc.convertToScreenPixels(50, density);
		// The ad size is fixed at 320 by 50 before scaling by the screen density.
		widthPx = LegendScreenCalc.convertToScreenPixels(320, density);
		
		// When scheduleTask returns true, a failure is reported straight away.
		if(safeScheduledExecutor.scheduleTask(new LeadboltApiRequest(this), 0, TimeUnit.SECONDS)) {
			notifyResult(false,null);
		};
	}
	
	@Override
	public void onPageComplete() {
		reportClick();
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "Leadbolt time out");
		// The timeout passes the current webView, which is null when no HTML has been loaded yet.
		notifyResult(false,webView);
	}
}
