/*
 * Ad adapter that supports banner configs only. It requests one ad by form POST, turns the first
 * entry of the JSON reply into HTML, and reports success or failure to the core listener. handle()
 * caches the config interface, activity and config center, reads a WebView user agent, starts a
 * timeout timer and schedules a RationKeyRunnable. requestAd() runs the HTTP exchange and posts a
 * ContentLoaderTask with the HTML to the config handler, and loadHtml() builds the WebView.
 * notifyResult() stops the timer and clears the listener, so later reports through it are dropped.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.AdContentInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FXrXaXcXtXaXlAdapter extends LegendAdapter {

	/**
	 * Comma lists sent as the adtype and adclicktype form fields; handle() sets them to these same
	 * values for banners.
	 */
	String adType = "1,2,3";
	String adClickType = "1,2,3,4";

	/**
	 * Holds the ad parsed from a reply; null when nothing was parsed.
	 */
	AdContentInfo ad = null;

	/**
	 * Sent as deviceua only when it is non-empty.
	 */
	String userAgent = "";

	public FXrXaXcXtXaXlAdapter(LegendConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
		L.i(
				"AdsMOGO SDK",
				"Create FXrXaXcXtXaXlApiAdapter");
	}

	/**
	 * configInterface, configCenter and activity are filled by handle(). requestAd() reads
	 * activity and configCenter, and loadHtml() needs activity.
	 */
	LegendConfigInterface configInterface;
	LegendConfigCenter configCenter;

	Activity activity;

	/**
	 * height and width are the banner's 50 by 320 size converted with the screen density; they are
	 * passed on success.
	 */
	private int height;

	private int width;

	private WebView webView;

	private double density;
	
	/**
	 * Static, so one probe is shared by all instances; it is cleared right after the user agent is
	 * read.
	 */
	private static WebView probeWebView = null;

	// ///解析第一条广告内容，数组为空时返回null
	private static AdContentInfo parseAd(JSONArray _jsonArray) {
		AdContentInfo result = null;
		if (_jsonArray == null | TextUtils.isEmpty(_jsonArray.toString())
				| _jsonArray.length() <= 0)
			return result;
		try {
			result = new AdContentInfo();
			// Only the first array element is read. getString and getInt throw on any missing key,
			// which discards the whole ad by returning null.
			JSONObject json = _jsonArray.getJSONObject(0);
			result.setAdviewparam1(json.getString("adviewparam1"));
			result.setAdviewparam2(json.getString("adviewparam2"));
			result.setAdviewurl1(json.getString("adviewurl1"));
			result.setAdviewurl2(json.getString("adviewurl2"));
			result.setAdclicktype(json.getString("adclicktype"));
			result.setAdclickslogan(json.getString("adclickslogan"));
			result.setAdclickurl1(json.getString("adclickurl1"));
			result.setAdclickurl2(json.getString("adclickurl2"));
			result.setAdclickurl3(json.getString("adclickurl3"));
			result.setAdviewtype(json.getInt("adviewtype"));
			result.setAdtitle(json.getString("adtitle"));
			result.setBeacon(json.getString("beacon"));
			result.setAddesc(json.getString("addesc"));

		} catch (JSONException e) {
			L.w(
					"AdsMOGO SDK",
					"FXrXaXcXtXaXl analysis ftad Fail :" + e);
			result = null;
		}
		return result;
	}

	// Request the ad from the server and post its html to the UI thread
	static void requestAd(FXrXaXcXtXaXlAdapter adapter, String pid) {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Connect and read timeouts both use TIMEOUT_TIME, which HttpConnectionParams takes in
		// milliseconds.
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);
		HttpClient client = new DefaultHttpClient(httpParameters);
		if (TextUtils.isEmpty("http://www.admarket.mobi/ftad/apiadreq")) {
			L.w("AdsMOGO SDK",
					"FXrXaXcXtXaXl request Fail at URl err:http://www.admarket.mobi/ftad/apiadreq");
			adapter.notifyResult(false, null);
			return;
		}
		HttpPost httpPost = new HttpPost("http://www.admarket.mobi/ftad/apiadreq");
		ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("version", "2.0"));
		postParams.add(new BasicNameValuePair("pid", pid));
		postParams.add(new BasicNameValuePair("adtype", adapter.adType));
		postParams.add(new BasicNameValuePair("adclicktype", adapter.adClickType));
		postParams.add(new BasicNameValuePair("devicename", Build.MODEL));
		// The OS field joins the prefix with the release, for example "android4.4".
		postParams.add(new BasicNameValuePair("deviceos", "android" + Build.VERSION.RELEASE));
		if (!TextUtils.isEmpty(adapter.userAgent)) {
			postParams.add(new BasicNameValuePair("deviceua", adapter.userAgent));
		}
		// udid and mac are sent only when handle() found an activity; udid carries the config
		// center's app id.
		if (adapter.activity != null) {
			postParams.add(new BasicNameValuePair("udid", adapter.configCenter.getAppid()));
			postParams.add(new BasicNameValuePair("mac", GetUserInfo.getIDByMAC(adapter.activity)));
		}
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			HttpResponse response = client.execute(httpPost);
			// Any status other than 200 is reported as a failure.
			if (response.getStatusLine().getStatusCode() == 200) {
				String json = EntityUtils.toString(response.getEntity());
				if (TextUtils.isEmpty(json)) {
					L.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail at json is null");
					adapter.notifyResult(false, null);
				} else {
					try {
						// The reply must hold ftad.adcontents.adcontent as an array.
						adapter.ad = parseAd(new JSONObject(json).getJSONObject("ftad")
								.getJSONObject("adcontents").getJSONArray("adcontent"));
					} catch (JSONException e) {
						L.w("AdsMOGO SDK", "FXrXaXcXtXaXl analysis json Fail :" + e);
						adapter.notifyResult(false, null);
					}
				}
				if (adapter.ad != null) {
					// The HTML is fixed at 320 by 50 px. View type 1 shows the escaped title
					// centred, type 2 a 45 px icon from adviewurl2 beside adviewparam1, and type 3
					// a full image from adviewurl1. Other types keep only the head markup.
					String headmeta = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
							+ "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
					String adHtml = headmeta;
					switch (adapter.ad.getAdviewtype()) {
					case 1:
						adHtml = headmeta
								+ String.format(
										"<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><p style='line-height:%dpx;text-align:center'>%s</p></div></a>",
										320, 50, 50, TextUtils.htmlEncode(adapter.ad.getAdtitle()));
						break;
					case 2:
						adHtml = headmeta
								+ String.format(
										"<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><img style='width:%dpx;height:%dpx;float:left;padding:2px' src='%s'></img> <p style='line-height:%dpx;color:#000;'>%s</p></div></a>",
										320, 50, 45, 45, TextUtils.htmlEncode(adapter.ad.getAdviewurl2()), 50,
										TextUtils.htmlEncode(adapter.ad.getAdviewparam1()));
						break;
					case 3:
						adHtml = headmeta
								+ String.format(
										"<a href='www.baidu.com'><img width='%d' height='%d' src='%s'></img></a>",
										320, 50, TextUtils.htmlEncode(adapter.ad.getAdviewurl1()));
						break;
					default:
						break;
					}
					// View type 4, a missing config interface or a missing handler gets no HTML
					// posted and no result reported from this method.
					if (adapter.configInterface != null && adapter.ad.getAdviewtype() != 4) {
						Handler handler = adapter.configInterface.getHandler();
						if (handler != null) {
							handler.post(new ContentLoaderTask(adapter, adHtml));
						}
					}
				} else {
					L.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail at ftadAD is null");
					adapter.notifyResult(false, null);
				}
			} else {
				L.w("AdsMOGO SDK",
						"FXrXaXcXtXaXl request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
				adapter.notifyResult(false, null);
			}
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail :" + e);
			adapter.notifyResult(false, null);
		}
	}

	// Reports a successful load with the given view
	static void notifyLoaded(FXrXaXcXtXaXlAdapter adapter, boolean loaded, ViewGroup view) {
		// Always reports success with the given view; the loaded argument is not read.
		adapter.notifyResult(true, view);
	}

	// Stop the timer and report the result once
	final void notifyResult(boolean type, ViewGroup view) {
		this.shoutdownTimer();
		// Reports only while the activity is alive and a listener is present. Clearing the
		// listener afterwards turns every later call into a timer stop with no report.
		if (activity != null && !activity.isFinishing()
				&& this.adsMogoCoreListener != null) {
			if (type) {
				
				 // The success report carries 50 together with the pixel width and height computed
				 // in handle().
				 adsMogoCoreListener.requestAdSuccess(view, 50, width, height);  
				
			} else {
				
				adsMogoCoreListener.requestAdFail(view);  
				
			}
			this.adsMogoCoreListener = null;
		}
	}

	/**
	 * Fires a GET and discards the response. Errors are only logged, and the connection manager is
	 * shut down in every case.
	 */
	public static void loadUrl(String url) {
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		try {
			@SuppressWarnings("unused")
			HttpResponse response = client.execute(httpget);
			
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"FXrXaXcXtXaXl load URL err:" + e);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	// Report of clicks
	public final void reportClick() {
		// Clicks are counted only for ad type 2 and only while the core is still reachable through
		// its weak reference.
		if (configCenter != null && configCenter.getAdType() == 2) {
			LegendCore adsMogoCore = adsMogoCoreReference.get();
			if (adsMogoCore != null) {
				adsMogoCore.countClick(getRation());
			}
		}
	}

	// / Ad loaded into the WebView
	public final void loadHtml(final String _adhtml) {
		if (!TextUtils.isEmpty(_adhtml) && activity != null) {
			// Each call creates a new WebView that replaces any previous one. Color.alpha(0) gives
			// 0, a fully transparent background.
			webView = new WebView(activity);
			webView.setBackgroundColor(Color.alpha(0)); // 设置背景色
			webView.setWebViewClient(new AdClickWebViewClient(this, (byte) 0));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadDataWithBaseURL(null, _adhtml, "text/html", "UTF-8",
					null);
			webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置默认为utf-8或者(gbk,gb2312等)
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		}
	}

	// / Release the WebView
	@Override
	public void clearCache() {
		// Does nothing when no WebView exists; after clearing, loadHtml() must run again before
		// there is a view.
		if (webView != null) {
			webView.clearCache(true);
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		// With the listener dropped, notifyResult() can no longer report anything.
		this.adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		// Each missing dependency ends handle() without reporting a result and before any timer
		// starts.
		configInterface = adsMogoConfigInterfaceReference
				.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityRef = configInterface
				.getActivityReference();
		if (activityRef == null) {
			return;
		}
		activity = activityRef.get();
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
		density = LegendScreenCalc.getDensity(activity);
		
		// Read the user agent from a temporary WebView
		probeWebView = new WebView(activity);
		String ua;
		if (activity == null) {
			ua = "";
		} else {
			ua = probeWebView.getSettings().getUserAgentString();
			probeWebView = null;
		}
		userAgent = ua;
		probeWebView = null;
		
		//adsType 2横幅
		if (configCenter.getAdType() == 2) {
			// The timer allows 8000 ms beyond TIMEOUT_TIME.
			startTimer(TIMEOUT_TIME + 8000);
			
			adType = "1,2,3";
			adClickType = "1,2,3,4";
			this.height = LegendScreenCalc.convertToScreenPixels(50, density);
			this.width = LegendScreenCalc
					.convertToScreenPixels(320, density);
			// A true return from scheduleTask is treated as a failure and reported at once.
			boolean handlerFail = scheduler.scheduleTask(
					new RationKeyRunnable(this, getRation()), 0,
					TimeUnit.SECONDS);
			if (handlerFail) {
				notifyResult(false, null);
			}

		} else {
			// Every non-banner ad type fails immediately.
			L.e("AdsMOGO SDK",
					"nonsupport type");
			notifyResult(false, null);
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK",
				"FXrXaXcXtXaXl API time out");

		// A timeout reports failure with the current WebView, which may be null.
		notifyResult(false, webView);
	}

	@Override
	public void onPageComplete() {
		// Page completion goes through reportClick(), so it is counted only for ad type 2.
		reportClick();
	}
}
