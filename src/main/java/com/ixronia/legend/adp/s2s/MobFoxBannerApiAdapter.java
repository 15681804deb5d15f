/*
 * Requests and shows MobFox banner ads. handle() walks the configuration chain down to the
 * activity, scheduler and config center and rejects any ad type but 2. It then starts a timeout
 * timer, records a URL-encoded user agent and the 320x50 banner size in screen pixels, and
 * schedules MobFoxAdRequestTask with this adapter. parseXml turns the XML response into an
 * HtmlAdInfo, showAdView puts HTML into a new WebView with MobFoxWebViewClient, and notifyResult
 * reports to the core listener. The package-private fields hold the state these steps share.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.HtmlAdInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MobFoxBannerApiAdapter extends LegendAdapter{

	public MobFoxBannerApiAdapter(LegendConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		L.i("AdsMOGO SDK", "start Mobfox api");
	}
	
	Activity activity;
	LegendConfigInterface configInterface;
	LegendConfigCenter configCenter;
	WebView webView;
	
	String userAgent;
	HtmlAdInfo adResponse;
	/**
	 * Ten %s placeholders, two of them adjacent after "v=", so callers must pass exactly ten
	 * values in this order.
	 */
	String requestUrlTemplate = "http://my.mobfox.com/request.php?rt=api&s=%s&u=%s&i=%s&m=%s&c_mraid=%s&o=%s&v=%s%s&adspace.width=%s&adspace.height=%s";

    /**
     * Set in handle() from the screen density; notifyResult reports the banner size truncated to
     * int.
     */
    private double density;
    private double bannerHeight;
    private double bannerWidth;
	
	/**
	 * Returns null when the response holds an error element, when no request element appears, or
	 * when parsing throws, which includes a request element with no attributes or a null xml
	 * string. The request element's first attribute becomes the type, and htmlString, clicktype
	 * and clickurl are kept only after a request element has been seen.
	 */
	public static HtmlAdInfo parseXml(String xml)
	{
		String tagName;
		HtmlAdInfo result = null;
		try {
			L.v("AdsMOGO SDK",
					"MobFox parsesXml:" + xml);
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = factory
					.newPullParser();
			parser.setInput(new ByteArrayInputStream(xml
					.getBytes()), "UTF-8");
			L.i("AdsMOGO SDK", "PullParseXML start");
			HtmlAdInfo adInfo = null;
			for (int i = parser.getEventType(); i != XmlPullParser.END_DOCUMENT; i = parser
					.next()) {

				tagName = parser.getName();
				switch (i) {
				case XmlPullParser.START_TAG:
					if ("error".equals(tagName)) {
						String err = parser.nextText();
						L.e("AdsMOGO SDK", "mobfox err:" + err);
						return result;
					} else if ("request".equals(tagName)) {
						adInfo = new HtmlAdInfo();
						String type = parser.getAttributeValue(0);
						adInfo.setType(type);
					} else if ("htmlString".equals(tagName)
							&& adInfo != null) {
						adInfo
								.setHtmlString(parser.nextText());
					} else if ("clicktype".equals(tagName)
							&& adInfo != null) {
						adInfo
								.setClicktype(parser.nextText());
					} else if ("clickurl".equals(tagName)
							&& adInfo != null) {
						adInfo.setClickurl(parser
								.nextText());
					}
					break;
				default:
					break;
				}
			}
			L.i("AdsMOGO SDK", "PullParseXML end");
			result = adInfo;

		} catch (Exception e) {
			L.e("AdsMOGO SDK", "mobfox pullparsexml err:" + e);
		}
		return result;
	}

	/**
	 * Does nothing unless handle() captured an activity; the created WebView replaces any earlier
	 * one in adapter.webView, which requestTimeOut passes to the listener.
	 */
	static void showAdView(MobFoxBannerApiAdapter adapter, String html) {
		if (adapter.activity != null) {
			L.d("AdsMOGO SDK", "Serving LmMob type: banner");
			adapter.webView = new WebView(adapter.activity);
			adapter.webView.setBackgroundColor(2);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			adapter.webView.setScrollBarStyle(33554432);
			adapter.webView.setWebViewClient(new MobFoxWebViewClient(adapter, (byte) 0));
		}
	}
	
	/**
	 * Stops the timer first, then reports at most once: the listener is cleared after use, so a
	 * later timeout or second result is dropped, as is any result while the activity is missing or
	 * finishing.
	 */
	final void notifyResult(boolean success, ViewGroup content) {
		shoutdownTimer();
		if(activity == null || activity.isFinishing() || adsMogoCoreListener == null)
			return;
		if (!success) {
			adsMogoCoreListener.requestAdFail(content);
		} else {
			adsMogoCoreListener.requestAdSuccess(content, 90, (int)bannerWidth, (int)bannerHeight);
		}
		adsMogoCoreListener = null;
	}
	
	/**
	 * If encoding throws, the input string is returned unchanged.
	 */
	private static String urlEncode(String estr) {
		try {
			estr = URLEncoder.encode(estr, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return estr;
	}
	
	@Override
	public void clearCache() {
		// Only drops the reference; no other WebView method is called.
		if (this.webView != null) {
			this.webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {
		this.configInterface = this.adsMogoConfigInterfaceReference.get();
        if(this.configInterface != null){
        	WeakReference<Activity> activityReference = configInterface.getActivityReference();
    	        if(activityReference != null){
    	        	this.activity = activityReference.get();
    	        if(this.activity != null){
    	        	SafeScheduledExecutor mogoSleepExecutor = configInterface.getScheduler();
        	        if(mogoSleepExecutor != null){
        	        	this.configCenter = configInterface.getLegendConfigCenter();
        	            if(this.configCenter != null){
	        	            // Only ad type 2 is supported here; any other type fails immediately.
	        	            if (this.configCenter.getAdType() != 2) {
	        	    			L.e("AdsMOGO SDK", "nonsupport type");
	        	    			notifyResult(false, null);
	        	    			return;
	        		        }
	        	            
	        	            // The timer is set to the adapter's TIMEOUT_TIME plus 8000, and
	        	            // requestTimeOut fires when it expires.
	        	            startTimer(TIMEOUT_TIME + 8000);
		    				// This WebView is created only to read the default user agent string,
		    				// which is URL-encoded for the request query.
		    				WebView webView = new WebView(this.activity);
		    				String userAgentString = webView.getSettings().getUserAgentString();
		    				this.userAgent = urlEncode(userAgentString);
	        	            
	        	            this.density = LegendScreenCalc.getDensity(this.activity);
	        	            this.bannerHeight = LegendScreenCalc.convertToScreenPixels(50,
	        	                    this.density);
	        	              this.bannerWidth = LegendScreenCalc.convertToScreenPixels(320,
	        	                    this.density);
	        	            
	        	            MobFoxAdRequestTask task = new MobFoxAdRequestTask(this);
	        	            // A true return from scheduleTask is handled as a failed request and
	        	            // reported at once.
	        	            if(mogoSleepExecutor.scheduleTask(task, 0, TimeUnit.SECONDS))
	        	            	notifyResult(false, null);
        	            }
        	        }
    	        }
    	        }
        }
	}

	@Override
	public void onPageComplete() {
		// A finished page load is counted as a click through reportClick.
		reportClick();
	}
	
	final void reportClick() {
		// The core is held weakly; if it has been collected, the click is not counted.
		LegendCore core = this.adsMogoCoreReference.get();
		if (core != null)
			core.countClick(getRation());
	}

	@Override
	public void requestTimeOut() {
		// Reports failure with whatever WebView showAdView has created so far, which can be null.
		L.e("AdsMOGO SDK", "mobfox time out");
		notifyResult(false, this.webView);
	}
}
