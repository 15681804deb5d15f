/*
 * Serves an HTML banner fetched from a server and rendered in a WebView. handle() checks the ad
 * type, starts the timer, reads the user agent from a throwaway WebView, converts a 320 by 50 size
 * to pixels and schedules AdfonicRequestTask. The task fetches the HTML on the scheduler thread
 * and posts loadHtml to the config's Handler, so the WebView is built on that handler's thread.
 * ClickWebViewClient2 reports success when the page finishes and turns link taps into counted
 * clicks that open in an external viewer. notifyAdResult reports to the core listener at most
 * once, because it clears the listener after reporting.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.LegendNetWorkHelper;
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

public class AXdXfXoXnXiXcAdapter extends LegendAdapter {

	Activity activity;
	LegendConfigInterface configInterface;

	private WebView webView;

	/**
	 * Used only inside handle() to read the user agent, then dropped.
	 */
	private WebView measureView;
	/**
	 * Holds the user agent already URL-encoded by handle() before the task is scheduled; it is
	 * empty until then.
	 */
	String userAgent = "";

	/**
	 * Banner size in screen pixels, converted from 320 by 50 at the screen density in handle() and
	 * passed to the listener on success.
	 */
	private int adHeight;
	private int adWidth;
	private double density;
	private LegendConfigCenter configCenter;

	public AXdXfXoXnXiXcAdapter(LegendConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
		L.v("AdsMOGO SDK", "AdfonicAdapter API start");
	}

	/**
	 * The timer is stopped first; the listener is then nulled after one report, so a later timeout
	 * or a second page finish returns early. If the activity is gone or finishing, nothing is
	 * reported.
	 */
	final void notifyAdResult(boolean successFlg, ViewGroup v) {
		shoutdownTimer();
		if (activity == null
				|| activity.isFinishing()
				|| adsMogoCoreListener == null)
			return;
		if (!successFlg) {
			adsMogoCoreListener.requestAdFail(v);
		} else {
			adsMogoCoreListener.requestAdSuccess(v, 70, adWidth, adHeight);
		}
		adsMogoCoreListener = null;
		return;
	}

	/**
	 * If UTF-8 is unsupported, the input is returned unencoded.
	 */
	private static String encodeUrl(String uriString) {
		try {
			return URLEncoder.encode(uriString, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return uriString;
	}

	/**
	 * The network's ad endpoint: the slot (the ration key) and the user agent go in the query, and
	 * the answer is the banner's HTML.
	 */
	static String requestUrlTemplate = "http://banner-ad.example/request?slot=%s&ua=%s";

	final class AdfonicRequestTask implements Runnable {

		@Override
		public void run() {
			L.v("AdsMOGO SDK", "Adfonic Request");
			// Only the ration key is encoded here, because userAgent was already encoded in
			// handle().
			String url = String.format(requestUrlTemplate, encodeUrl(getRation().key), userAgent);
			// This is a blocking GET bounded by TIMEOUT_TIME, which is why it runs on the
			// scheduler rather than on the handler.
			final String html = new LegendNetWorkHelper(TIMEOUT_TIME).getContentByGetType(url);
			Handler handler = configInterface.getHandler();
			// An empty reply or a missing handler fails the request right away.
			if (TextUtils.isEmpty(html) || handler == null) {
				L.e("AdsMOGO SDK", "Adfonic html or handler is null");
				notifyAdResult(false, null);
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					loadHtml(html);
				}
			});
		}
	}

	/**
	 * Counts a click for this ration if the core is still referenced.
	 */
	final void reportClick() {
		LegendCore mCore = adsMogoCoreReference.get();
		if (mCore != null) {
			mCore.countClick(getRation());
		}
	}

	final class ClickWebViewClient2 extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			L.d("AdsMOGO SDK", "shouldOverrideUrlLoading:" + url);
			try {
				L.d("AdsMOGO SDK", "Adfonic url is:" + url);

				// An empty or null URL is left for the WebView to handle.
				if (url == null || url.equals("")) {
					return false;
				}

				// Every other navigation counts a click and opens an external viewer. Returning
				// true keeps the WebView on the creative, and exceptions are swallowed.
				reportClick();

				// normalizeScheme lowercases the scheme so that the view intent can resolve.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)
						.normalizeScheme());
				activity.startActivity(intent);
				return true;
			} catch (Exception e) {
			}
			// Reached only when opening the link threw, so the WebView loads the URL itself.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			L.d("AdsMOGO SDK", "onPageFinished:" + url);
			super.onPageFinished(view, url);
			// Success is reported with the WebView as the ad view; repeated calls are ignored by
			// notifyAdResult.
			notifyAdResult(true, webView);
		}
	}

	public final void loadHtml(String html) {
		if (TextUtils.isEmpty(html) || activity == null)
			return;
		// A UTF-8 meta tag and a reset of all padding and margins are prepended so the creative
		// fills the banner edge to edge.
		String head = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
				+ "<style type='text/css'>*{padding:0px;margin:0px;}</style>";
		html = head + html;
		webView = new WebView(activity);
		// Color.alpha(0) is 0, which gives a fully transparent background.
		webView.setBackgroundColor(Color.alpha(0));
		webView.setWebViewClient(new ClickWebViewClient2());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public Ration click() {
		// Returns no ration because clicks are counted through reportClick instead.
		return null;
	}

	@Override
	public void finish() {

	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		final WeakReference<Activity> wr = configInterface
				.getActivityReference();
		if (wr == null) {
			return;
		}
		activity = wr.get();
		if (activity == null) {
			return;
		}
		final SafeScheduledExecutor scheduleExecutor = configInterface
				.getScheduler();
		if (scheduleExecutor == null) {
			return;
		}
		configCenter = configInterface.getLegendConfigCenter();
		if (configCenter == null) {
			return;
		}
		int adType = configCenter.getAdType();
		// Only ad type 0x2 is handled; other types fail through notifyAdResult, which also stops
		// any timer.
		if (adType != 0x2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyAdResult(false, null);
		} else {
			// The timer allows 8000 more than TIMEOUT_TIME, leaving room for the fetch and the
			// page load beyond the GET's own timeout.
			startTimer(TIMEOUT_TIME + 8000);
			density = LegendScreenCalc.getDensity(activity);
			// a throwaway WebView is created only to read the user agent
			measureView = new WebView(activity);
			userAgent = encodeUrl(measureView.getSettings()
					.getUserAgentString());

			measureView = null;
			adHeight = LegendScreenCalc.convertToScreenPixels(50,
					density);
			adWidth = LegendScreenCalc.convertToScreenPixels(320,
					density);
			// The task runs with no delay; a true return from scheduleTask is reported as a failed
			// request.
			final boolean err = scheduleExecutor.scheduleTask(new AdfonicRequestTask(), 0, TimeUnit.SECONDS);
			if (err)
				notifyAdResult(false, null);
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "adfonic time out");
		// Reports failure with whatever WebView exists; after a success the listener is already
		// null, so this call does nothing.
		notifyAdResult(false, webView);

	}

}
