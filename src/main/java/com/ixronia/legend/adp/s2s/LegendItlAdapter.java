/*
 * Runs one server-to-server interstitial ad for the mediation core. handle reads close timing from
 * the current config, captures the WebView user agent and starts a request thread. getRequestUrl,
 * buildPostParams and requestHtml build a signed POST of app and device fields, and parseS2sXml
 * turns the XML reply into the AdData kept in s2sAd. showApiAd and createAdView size the ad and
 * load it into a plain or rich-media WebView; showInterstitialAd then shows it in a dialog, or in
 * a separate activity for video type 8. Clicks go through handleClick and pings go to clk_url or
 * imp_url; results reach the core listener through sendInterstitialRequestResult, which puts the
 * ration's original nid and type back on failure.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.view.InterstitialDialog;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.view.ShowFullScreenDialog;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.encryption.MD5;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitialVideoSendCounter;
import com.ixronia.legend.model.obj.AdData;
import com.ixronia.legend.model.obj.Extra;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The fields are shared between phases: request helpers fill appId, appKey, macAddress, userAgent
 * and isHorizontal, parsing fills s2sAd, and the display and click paths read all of them later,
 * possibly from other threads.
 */
public class LegendItlAdapter extends LegendAdapter {
	/**
	 * Dialog for ads that are not rich media; it is closed after a click and in
	 * closeInterstitialAD.
	 */
	private ShowFullScreenDialog fullScreenDialog;
	InterstitialDialog adDialog;
	/**
	 * Snapshot of the ration type taken at construction; sendInterstitialRequestResult writes it
	 * back on failure, because parseS2sXml overwrites getRation().type.
	 */
	private int adType = 0;
	String appId;
	WebView webView;
	AdData s2sAd;
	/**
	 * Snapshot of the ration nid, restored on failure because showApiAd can replace it with the
	 * ad's adid.
	 */
	private String nid = "";
	/**
	 * Starts as extra.ach from the config; showInterstitialAd replaces it with the ad's ach times
	 * 1000 when that is non-zero (ach 3 gives 3000). When it is zero, no dialog timer thread is
	 * started.
	 */
	private int closeDelay = 0;
	private int closeInterval = 1;
	private String userAgent = "";
	String appKey;
	String macAddress;
	double density;
	/**
	 * -1 until createAdView sets it: 0 for a URL or plain HTML load, 1 when the HTML contains the
	 * marker string built from mraidBaseFormat.
	 */
	int loadState = -1;
	int retryCount = 0;
	/**
	 * Makes sendInterstitialClickCount start ItlClickThread at most once for this adapter,
	 * whichever click path calls it first.
	 */
	private boolean clickCounted = false;
	/**
	 * Set by buildPostParams from the screen orientation and read in showInterstitialAd to pick
	 * the scaling axes.
	 */
	private boolean isHorizontal = false;

	/**
	 * Placeholders in order: second-level domain, third-level domain from getThirdDomain, the
	 * fixed "323" code, appId and the ad type.
	 */
	private String requestUrlFormat = "http://api2.%s%s/ad/%s/%s/%s";
	/**
	 * Same host parts as requestUrlFormat, followed by "323", appId, the ad's sid and the ration
	 * type.
	 */
	private String clickUrlFormat = "http://api2.%s%s/clk/%s/%s/%s/%s";
	/**
	 * Three placeholders: scheme, host label and domain label; createAdView fills them to build
	 * script addresses and the load marker.
	 */
	String mraidBaseFormat = "%s://%s.%s.com";
	/**
	 * Handler bound to this adapter; the ItlResultHandler class decides which messages it reacts
	 * to.
	 */
	public Handler itlHandler = new ItlResultHandler(this);

	/**
	 * Constructor
	 * 
	 * @param adsMogoConfigInterface
	 *            AdsMOGOInterface
	 * @param ration
	 *            parameters
	 */
	public LegendItlAdapter(LegendConfigInterface adsMogoConfigInterface,
			Ration ration) {
		// The base class needs the config interface and ration first; the snapshots below come
		// from the same ration so they can be restored later.
		super(adsMogoConfigInterface, ration);
		nid = ration.nid;
		adType = ration.type;
		L.d("AdsMOGO SDK", "start LegendItlAdapter");

	}

	/**
	 * Get the interstitial request URL
	 * 
	 * @return request URL
	 */
	final String getRequestUrl() {
		// Stored in the field as well as used here, because requestHtml reads appId when it
		// computes the Signature header.
		appId = adsMogoConfigInterfaceReference.get()
				.getLegendConfigCenter().getAppid();
		// Uses the ration type as it is now, which parseS2sXml may already have changed from the
		// configured type.
		String adtype = getRation().type + "";
		String url = null;
		try {
			// Any formatting error is logged and null is returned, so callers must handle a null
			// URL.
			url = String.format(requestUrlFormat,
					LegendRequestDomain.getSecondDomain(), getThirdDomain(),
					"323", appId, adtype);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
		}
		return url;
	}

	/**
	 * Returns null for a null map or when JSONObject fails; parseS2sXml uses it to pack several
	 * network keys into one string.
	 */
	private static String toJsonString(HashMap map) {
		try {
			if (map != null) {
				JSONObject jsonObject = new JSONObject(map);
				return jsonObject.toString();
			}
		} catch (Exception e) {

		}
		return null;
	}

	private String getThirdDomain() {
		String domain = "com";
		try {
			// The first call on an empty thirdDomain picks one at random and writes it back to the
			// ration, so later request and click URLs reuse the same choice.
			if (getRation().thirdDomain == null || getRation().thirdDomain.equals("")) {
				Random seed = new Random();
				java.util.ArrayList<String> list = LegendRequestDomain
						.getThirdDomains();
				// With an empty list nextInt(0) throws, and the catch below falls back to "com".
				int index = seed.nextInt(list.size());
				getRation().thirdDomain = list.get(index);
				domain = getRation().thirdDomain;
			} else {
				domain = getRation().thirdDomain;
			}
		} catch (Exception e) {
			// Stores "com" on the ration so the next call takes the stored-value branch instead of
			// retrying the random pick.
			getRation().thirdDomain = "com";
		}
		return domain;
	}

	/**
	 * Connect to network with HTTPPOST, Get page xml, respond HTTP request with
	 * UrlEncodedFormEntity and response with UTF-8
	 * 
	 * @param url
	 *            request url
	 * @return xml
	 */
	final String requestHtml(String url) {
		// The same TIMEOUT_TIME applies to connecting and to each socket read.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
		String result = null;
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("AuthKey", "mogo_sdk");

		// buildPostParams must run before the Signature line, because it sets the appKey and
		// macAddress fields that the hash uses.
		ArrayList<NameValuePair> nvps = buildPostParams();

		// MD5 of "323", appId (as last stored by getRequestUrl or getClickUrl), the ration type,
		// appKey and macAddress joined without separators.
		httpPost.setHeader("Signature", MD5.MD5Encode("323" + appId
				+ getRation().type + appKey + macAddress));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = defaultHttpClient.execute(httpPost);
			// Only HTTP 200 yields a body; every other status and every exception leads to a null
			// result.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				L.e("AdsMOGO SDK",
						"S2S StatusCode :"
								+ response.getStatusLine().getStatusCode());
			}
		} catch (Exception ce) {
			L.e("AdsMOGO SDK", "httpRequesGetHtml err:" + ce);
		} finally {
			// The connection manager is shut down in every case, so each call builds a fresh
			// client.
			defaultHttpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Build the click URL of the current ad
	 * 
	 * @return click URL
	 */
	final String getClickUrl() {
		// Refreshes appId in the field, so the signature and click URL use the current config
		// value.
		appId = adsMogoConfigInterfaceReference.get()
				.getLegendConfigCenter().getAppid();
		String url = null;
		// Without a parsed ad there is no sid, and the method returns null.
		if (s2sAd != null) {
			String sid = s2sAd.getSid();
			try {
				// http://api2.%s%s/clk/%s/appid/sid/adtype
				url = String.format(clickUrlFormat,
						LegendRequestDomain.getSecondDomain(),
						getThirdDomain(), "323", appId, sid, getRation().type);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "getClickUrl err:" + e);
			}

		}

		return url;
	}

	/**
	 * Apply the ad size and post the view creation to the UI handler
	 * 
	 * @param adapter
	 *            adapter holding the parsed ad
	 */
	static void showApiAd(LegendItlAdapter adapter) {
		// Default width is 320 and default height 50 when wh is missing or malformed.
		int width = 320;
		L.i("AdsMOGO SDK", "s2sShowApiAd");
		// Only for ad types 1027 and 2027 with a non-empty adid does the ration nid become that
		// adid; sendInterstitialRequestResult restores it if the ad later fails.
		if (!TextUtils.isEmpty(adapter.s2sAd.getAdid())
				&& (adapter.s2sAd.getType() == 1027 || adapter.s2sAd.getType() == 2027)) {
			adapter.getRation().nid = adapter.s2sAd.getAdid();
		}
		int height;
		// Parses wh as "width,height": "300,250" gives 300 and 250, while "300" or "abc,250" gives
		// height 50 and leaves width at 320.
		if (!TextUtils.isEmpty(adapter.s2sAd.getWh())) {
			String[] wh = adapter.s2sAd.getWh().split(",");
			if (wh.length > 1) {
				try {
					// Width is assigned only after both numbers parse, so a bad height cannot
					// leave a new width paired with the default height.
					int parsedWidth = Integer.parseInt(wh[0]);
					height = Integer.parseInt(wh[1]);
					width = parsedWidth;
				} catch (Exception e) {
					height = 50;
				}
			} else {
				height = 50;
			}
		} else {
			height = 50;
		}
		// Stores the density on the adapter, and buildPostParams sends it as P30.
		adapter.density = LegendScreenCalc
				.getDensity(adapter.adsMogoConfigInterfaceReference
						.get().getActivityReference().get());
		LegendScreenCalc.convertToScreenPixels(width, adapter.density);
		LegendScreenCalc.convertToScreenPixels(height, adapter.density);
		// Creating the view is posted to the core's handler; with no handler nothing is created
		// and no result is reported here.
		Handler handler = adapter.adsMogoConfigInterfaceReference
				.get().getHandler();
		if (handler != null) {
			// The runnable receives this adapter and a mode byte of 0.
			handler.post(new ItlCallbackRunnable(adapter, (byte) 0));
		}
	}

	/**
	 * Click action
	 * 
	 * @param clickUrl
	 *            link
	 */
	final void handleClick(String clickUrl) {
		// The activity is reached through two references; any failure on the way leaves it null
		// and the click is ignored.
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference
					.get().getActivityReference().get();
		} catch (Exception ex) {
		}

		// Nothing is opened and no click is counted when the activity, the ad or the URL is
		// missing.
		if (activity == null || s2sAd == null || TextUtils.isEmpty(clickUrl)) {
			return;
		}

		// la_type 0 opens the link inside LegendWebView; la_type 1 hands it to the system by URL
		// scheme; other values are only logged.
		if (s2sAd.getLa_type() == 0) {
			L.d("AdsMOGO SDK", "s2s La_type : 0");
			ClickSingleton.getInstance();
			String clickMapCount = this.toString();
			try {
				// Registers this adapter in the shared click map under its toString key, so the
				// in-app page can find it through the sendClickSingleton extra.
				ClickSingleton.getMap().put(clickMapCount, this);
				Intent intent = new Intent(activity, LegendWebView.class);
				Bundle bundle = new Bundle();
				// Download fields go into the bundle only when at least one of durl, iurl, rurl or
				// pkg is set; otherwise the page receives just the link and promptInstall.
				if (!TextUtils.isEmpty(s2sAd.getDurl())
						|| !TextUtils.isEmpty(s2sAd.getIurl())
						|| !TextUtils.isEmpty(s2sAd.getRurl())
						|| !TextUtils.isEmpty(s2sAd.getPkg())) {
					bundle.putString("mogo_title", s2sAd.getTitle());
					bundle.putString("durl", s2sAd.getDurl());
					bundle.putString("iurl", s2sAd.getIurl());
					bundle.putString("rurl", s2sAd.getRurl());
					bundle.putString("pkg", s2sAd.getPkg());
				}
				bundle.putInt("promptInstall", s2sAd.getPromptInstall());
				bundle.putString("link", clickUrl);
				bundle.putString("sendClickSingleton", clickMapCount);
				intent.putExtras(bundle);
				// This branch does not send the click count itself.
				activity.startActivity(intent);
			} catch (Exception e) {
				// If the in-app page cannot be started, the map entry is removed so it does not
				// stay behind, and the link opens in an external viewer instead.
				try {
					ClickSingleton.getMap().remove(clickMapCount);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(clickUrl));
					activity.startActivity(intent);
					// In the fallback the click is counted right away, since no in-app page will
					// load.
					sendInterstitialClickCount();
				} catch (Exception exx) {
					L.e("AdsMOGO SDK", "s2s startActivity err:"+exx);
				}
			}

		} else if (s2sAd.getLa_type() == 1) {
			L.d("AdsMOGO SDK", "s2s La_type : 1");
			Uri uri = Uri.parse(clickUrl);
			// Prefixes are checked in order: "tel:" opens the dialer, "mailto:" and "sms" open a
			// send action, "http:" goes to a viewer, and anything else, including "https:", gets a
			// plain VIEW intent.
			if (clickUrl.startsWith("tel:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent); 
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s Can't call:" + e);
				}
			} else if (clickUrl.startsWith("mailto:")) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_SENDTO,
							uri));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
				}
			} else if (clickUrl.startsWith("sms")) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_SENDTO,
							uri));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
				}
			} else if (clickUrl.startsWith("http:")) {
				// The extension test ignores case, so ".MP3" and ".mp3" both open as audio.
				if (clickUrl.toLowerCase().endsWith(".mp3")) {
					try {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "audio/*");
						activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s startActivity err(mp3):"
								+ e);
					}
				} else if (clickUrl.toLowerCase().endsWith(".mp4")) {
					try {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "video/*");
						activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s startActivity err(mp4):"
								+ e);
					}
				} else {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(uri);
						activity.startActivity(intent);
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
					}
				}
			} else {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					activity.startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
				}
			}
			// Every la_type 1 click is counted, even when starting the activity failed and only a
			// log line was written.
			sendInterstitialClickCount();
		} else {
			L.e("AdsMOGO SDK", "s2s nonsupport La_type : "
					+ s2sAd.getLa_type());
		}
		// Whatever the la_type, the full-screen dialog is closed and the click pings are sent.
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
		if (s2sAd.getClk_url() != null) {
			// Each URL in clk_url is handed to ItlLoadUrlThread, off the calling thread.
			new ItlLoadUrlThread(this, s2sAd.getClk_url()).start();
		}

	}

	/**
	 * characters encode
	 * 
	 * @param paramString
	 * @return
	 */
	private static String urlEncode(String paramString) {
		// If UTF-8 encoding throws, the input is returned unchanged.
		String str = paramString;
		try {
			str = URLEncoder.encode(str, "utf-8");
			return str;
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	/**
	 * Build POST parameters
	 * 
	 * @return parameters, or null if there is no activity
	 */
	private ArrayList buildPostParams() {
		// Returns null when no activity is reachable, before any field is touched.
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference
					.get().getActivityReference().get();
		} catch (Exception ex) {

		}

		if (activity == null) {
			return null;
		}

		// Besides building the list, this sets the appKey and macAddress fields that requestHtml
		// later hashes into the Signature header.
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Application key
		appKey = getRation().key;
		// application name
		String name = GetUserInfo.getApplicationName(activity);
		// Browser agent
		String ua = userAgent;
		// mac address
		macAddress = GetUserInfo.getIDByMAC(activity);
		// IMEI
		String imei = GetUserInfo.getImei(activity);
		// IMSI
		String imsi = GetUserInfo.getImsi(activity);
		// Network type
		String network = GetUserInfo.getNetworkType(activity);
		// The network type is read once here and sent as P16.
		L.d("AdsMOGO SDK", "s2s p16:" + network);
		// The head of IMSI
		String carrieroperator = GetUserInfo.getImsi(activity).substring(0, 5);
		// mobile phone model
		String devicename = urlEncode(Build.MODEL);
		// Android Version
		String version = "Android_" + Build.VERSION.RELEASE;
		// screen of high and width
		int[] size = LegendScreenCalc.getWidthAndHeight(activity);
		// Height and width stay empty strings if the size array has fewer than two entries.
		String height = "";
		String width = "";
		if (size.length > 1) {
			height = size[1] + "";
			width = size[0] + "";
		}
		// L,L
		String ll = adsMogoConfigInterfaceReference.get()
				.getLegendConfigCenter().getLatitudeAndlongitude();
		// The config value is split on a comma and sent in reverse order: "31.2,121.5" becomes
		// "121.5,31.2"; with fewer than two parts P22 is empty.
		String[] llValue = null;
		if (!TextUtils.isEmpty(ll)) {
			llValue = ll.split(",");
		}
		String llParam;
		if (llValue != null && llValue.length > 1) {
			llParam = llValue[1] + "," + llValue[0];
		} else {
			llParam = "";
		}
		L.i("AdsMOGO SDK", "p22---->ll:" + ll + "p22:" + llParam);
		// test mode
		String testmode = getRation().testmodel ? "0" : "1";
		// Language
		String lan = GetUserInfo.getLanguage();
		L.d("AdsMOGO SDK", "s2s p24:" + lan);
		// Android ID
		String androidID = GetUserInfo.getAndroidId(activity);
		// manufacturer
		String company = urlEncode(Build.MANUFACTURER);
		// sdcard
		String sdcard = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
		// LAC
		String lac = GetUserInfo.getLac(activity);
		// Cell
		String cellId = GetUserInfo.getCell(activity);
		// density
		String density = this.density + "";
		// bundle
		String bundle = GetUserInfo.getPackageName(activity);
		// screen orientation 1 (vertical) 2 (horizontal)
		isHorizontal = LegendScreenCalc.getScreenIsHorizontal(activity);
		// Horizontal maps to "2" and vertical to "1"; the result is also kept in isHorizontal for
		// display.
		String orientation = isHorizontal ? "2" : "1";

		// P35 takes LegendUtil.defaultNetworkType as it is.
		String costperclick = LegendUtil.defaultNetworkType;
		// 1 default 2 tablet
		String pad = "1";
		// P37 is "2" for a tablet and "1" for any other device.
		if (GetUserInfo.isTabletDevice(activity)) {
			pad = "2";
		}
		L.d("AdsMOGO SDK", "s2s P37:" + pad);
		// Parameters go in ascending key order; P19 to P21 are added only when the version string
		// is non-empty, which always holds here because it starts with "Android_".
		nvps.add(new BasicNameValuePair("P01", appKey));
		nvps.add(new BasicNameValuePair("P02", "0"));
		nvps.add(new BasicNameValuePair("P03", "0"));
		nvps.add(new BasicNameValuePair("P04", "2"));
		nvps.add(new BasicNameValuePair("P05", name));
		nvps.add(new BasicNameValuePair("P11", ua));
		nvps.add(new BasicNameValuePair("P12", macAddress));
		nvps.add(new BasicNameValuePair("P13", imei));
		nvps.add(new BasicNameValuePair("P14", imsi));
		nvps.add(new BasicNameValuePair("P16", network));
		nvps.add(new BasicNameValuePair("P17", carrieroperator));
		nvps.add(new BasicNameValuePair("P18", devicename));
		if (!TextUtils.isEmpty(version)) {
			nvps.add(new BasicNameValuePair("P19", version));
		}
		if (!TextUtils.isEmpty(version)) {
			nvps.add(new BasicNameValuePair("P20", height));
		}
		if (!TextUtils.isEmpty(version)) {
			nvps.add(new BasicNameValuePair("P21", width));
		}
		nvps.add(new BasicNameValuePair("P22", llParam));
		nvps.add(new BasicNameValuePair("P23", testmode));
		nvps.add(new BasicNameValuePair("P24", lan));
		nvps.add(new BasicNameValuePair("P25", androidID));
		nvps.add(new BasicNameValuePair("P26", company));
		nvps.add(new BasicNameValuePair("P27", sdcard));
		nvps.add(new BasicNameValuePair("P28", lac));
		nvps.add(new BasicNameValuePair("P29", (cellId)));
		nvps.add(new BasicNameValuePair("P30", density));
		nvps.add(new BasicNameValuePair("P31", bundle));
		nvps.add(new BasicNameValuePair("P32", orientation));
		nvps.add(new BasicNameValuePair("P33", "128"));
		nvps.add(new BasicNameValuePair("P35", costperclick));
		nvps.add(new BasicNameValuePair("P37", pad));

		// Callers must check for null, since that is the result when no activity is reachable.
		return nvps;

	}

	/**
	 * Create the ad WebView and load the ad content into it
	 * 
	 * @param adapter
	 *            adapter holding the parsed ad
	 */
	static void createAdView(LegendItlAdapter adapter) {
		// Returns without reporting any result when the activity is gone; a missing ad is reported
		// as a failure instead.
		Activity activity = null;
		try {
			activity = adapter.adsMogoConfigInterfaceReference
					.get().getActivityReference().get();
		} catch (Exception ex) {
		}

		if (activity == null) {
			return;
		}
		if (adapter.s2sAd == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}

		// Rich-media ads try the LegendRMWebView path first; if no script reference is found, they
		// fall through to the plain WebView below.
		if (adapter.s2sAd.getRm() == 1) {
			adapter.webView = new LegendRMWebView(activity,
					new ItlRmViewListener(adapter), false);
			// The touch listener is attached only to the rich-media view.
			adapter.webView.setOnTouchListener(new ItlTouchListener(adapter));
			boolean hasMraid = false;
			if (!TextUtils.isEmpty(adapter.s2sAd.getAd_url())) {
				String rmHtml = adapter.s2sAd.getRmHtml();
				// The ad_url variant uses rmHtml fetched during parsing; indexOf must be greater
				// than 0, so a match at the very first character is not taken.
				if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
					// point the mraid script at the bridge and mraid scripts
					rmHtml = rmHtml.replace("\"mraid.js\"",
							String.format(adapter.mraidBaseFormat, "\"http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
									+ String.format(adapter.mraidBaseFormat, "http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
					hasMraid = true;
				}
				L.d("AdsMOGO SDK", ">>rmHtml>>" + rmHtml);
				if (hasMraid) {
					// ad_url is the base URL, so relative references in the fetched page resolve
					// against the ad's own address.
					adapter.webView.loadDataWithBaseURL(adapter.s2sAd.getAd_url(),
							rmHtml, "text/html", "UTF-8", null);
				}
			} else if (!TextUtils.isEmpty(adapter.s2sAd.getAd_html())) {
				String adHtml = adapter.s2sAd.getAd_html();
				// The inline HTML variant applies the same replacement, but loads with a null base
				// URL.
				if (adHtml.indexOf("mraid.js") > 0) {
					adHtml = adHtml.replace("\"mraid.js\"",
							String.format(adapter.mraidBaseFormat, "\"http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
									+ String.format(adapter.mraidBaseFormat, "http", "my", "adsmogo")
									+ "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
					hasMraid = true;
				}
				L.d("AdsMOGO SDK", ">>rmHtml>>" + adHtml);
				if (hasMraid) {
					adapter.webView.loadDataWithBaseURL(null, adHtml,
							"text/html", "UTF-8", null);
				}
			}
			// A successful rich-media load starts a 10-second timer and returns early, skipping
			// the plain WebView setup.
			if (hasMraid) {
				adapter.startTimer(10000);
				adapter.loadState = 0;
				return;
			}
		}

		// Plain path: JavaScript is enabled and ItlWebViewClient watches the load.
		adapter.webView = new WebView(activity);
		adapter.webView.setWebViewClient(new ItlWebViewClient(adapter, (byte) 0));
		adapter.webView.getSettings().setJavaScriptEnabled(true);
		adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
		adapter.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// ad_url wins over ad_html when both are set.
		if (!TextUtils.isEmpty(adapter.s2sAd.getAd_url())) {
			adapter.loadState = 0;
			adapter.webView.loadUrl(adapter.s2sAd.getAd_url());
		} else if (!TextUtils.isEmpty(adapter.s2sAd.getAd_html())) {
			String adHtml = adapter.s2sAd.getAd_html();
			String mogoJs = String.format(adapter.mraidBaseFormat, "adsmogo",
					"www", "adsmogo") + "?action=load";
			// loadState is 1 when the HTML contains the load marker built from mraidBaseFormat
			// plus "?action=load", and 0 otherwise.
			adapter.loadState = adHtml.indexOf(mogoJs) == -1 ? 0 : 1;
			L.d("AdsMOGO SDK", "s2s adsmogoJs : " + adapter.loadState);
			adapter.webView.loadDataWithBaseURL(null,
					adapter.s2sAd.getAd_html(), "text/html", "UTF-8", null);
		} else {
			// With neither ad_url nor ad_html there is nothing to show, so failure is reported at
			// once.
			L.e("AdsMOGO SDK", "s2s Ad_url and Ad_html is null");
			adapter.sendInterstitialRequestResult(false);
		}
	}

	/**
	 * Parsing request results S2S
	 * 
	 * @param xml
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public final AdData parseS2sXml(String xml) throws IOException,
			XmlPullParserException {
		// Parsing does not catch errors itself: XML and IO problems, and NumberFormatException
		// from the integer fields, reach the caller.
		L.v("AdsMOGO SDK", "s2s parseS2sXml:" + xml);

		XmlPullParserFactory factory = null;
		AdData myStart = null;

		factory = XmlPullParserFactory.newInstance();

		XmlPullParser parser = factory.newPullParser();
		String tagName = null;
		// The reply is turned into bytes with the platform charset and then read as UTF-8.
		parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
		L.i("AdsMOGO SDK", "PullParseXML start");
		// nwKey collects the child values of the current nw element and is non-null only while one
		// is open; curRation is the Ration being built for it.
		HashMap<String, String> nwKey = null;
		Ration curRation = null;
		int type = parser.getEventType();
		// urlType sends later url tags to imp_url (0), clk_url (1) or the video URL (2); it keeps
		// its value until another container tag changes it.
		int urlType = -1;
		// resType is 2 right after ad_res, so a type tag becomes the video type instead of the ad
		// type; it is cleared at the next end tag the loop sees.
		int resType = -1;
		// nextText moves past the end tag of every element it reads, so END_TAG events here come
		// only from containers such as imp_url, ad_res, nw and the root.
		while (XmlPullParser.END_DOCUMENT != type) {
			tagName = parser.getName();
			switch (type) {
			case XmlPullParser.START_TAG:
				// Tags before the root MogoADJson element are ignored, because every branch below
				// requires myStart to exist.
				if ("MogoADJson".equals(tagName)) {
					myStart = new AdData();
				} else if ("status".equals(tagName) && myStart != null) { 
					myStart.setStatus(Integer.parseInt(parser.nextText()));
				} else if ("pit".equals(tagName) && myStart != null) {
					myStart.setPromptInstall(Integer.parseInt(parser.nextText()));
				} else if ("ad_url".equals(tagName) && myStart != null) {
					// 链接地址
					myStart.setAd_url(parser.nextText());
				} else if ("ad_html".equals(tagName) && myStart != null) {
					
					// 服务器下发的 html 内容
					myStart.setAd_html(parser.nextText());
				} else if ("la_type".equals(tagName) && myStart != null) {
					// 广告点击后，是否需要调整第三方
					myStart.setLa_type(Integer.parseInt(parser.nextText()));
				} else if ("wh".equals(tagName) && myStart != null) {
					// 宽高
					myStart.setWh(parser.nextText());
				} else if ("rm".equals(tagName) && myStart != null) {
					// mraid标识
					myStart.setRm(Integer.parseInt(parser.nextText()));
				} else if ("sid".equals(tagName) && myStart != null) {
					
					// sid ID
					myStart.setSid(parser.nextText());
				} else if ("adid".equals(tagName) && myStart != null) {
					// adid ID
					myStart.setAdid(parser.nextText());
				} else if ("adsize".equals(tagName) && myStart != null) {
					
					// adsize 5 is what showInterstitialAd treats as full screen.
					myStart.setAdSize(Integer.parseInt(parser.nextText()));
				} else if ("name".equals(tagName) && myStart != null) {
					myStart.setTitle(parser.nextText());
				} else if ("ach".equals(tagName) && myStart != null) { 
					myStart
							.setAch(Integer.parseInt(parser.nextText()));
				} else if ("imp_url".equals(tagName) && myStart != null) {
					// 展示链接
					urlType = 0;
				} else if ("clk_url".equals(tagName) && myStart != null) {// 点击链接
					// Only marks that the url tags that follow belong to the click list.
					urlType = 1;
				} else if ("durl".equals(tagName) && myStart != null) {
					// 直接下载链接
					myStart.setDurl(parser.nextText());
				} else if ("iurl".equals(tagName) && myStart != null) {
					// 依赖安装链接
					myStart.setIurl(parser.nextText());
				} else if ("rurl".equals(tagName) && myStart != null) {
					myStart.setRurl(parser.nextText());
				} else if ("pkg".equals(tagName) && myStart != null) {
					myStart.setPkg(parser.nextText());
				} else if ("ad_res".equals(tagName) && myStart != null) {
					// Both markers are set, so url and type tags inside ad_res fill the video
					// fields.
					urlType = 2;
					resType = 2;
				} else if ("type".equals(tagName) && myStart != null) {
					switch (resType) {
					case 2: 
						myStart.setVideoType(Integer.parseInt(parser.nextText()));
						break;
					default:
						myStart.setType(Integer.parseInt(parser.nextText()));
						// A top-level ad type is copied into the ration, so later URLs and the
						// nid_type key use it; sendInterstitialRequestResult puts the original
						// back on failure.
						getRation().type = myStart.getType();
						break;
					}
				} else if ("closable".equals(tagName) && myStart != null) {
					myStart.setVideoClosable(Integer.parseInt(parser.nextText()));
				} else if ("clkUrl".equals(tagName) && myStart != null) {
					myStart.setVideoClkUrl(parser.nextText());
				} else if ("ext".equals(tagName) && myStart != null) {
					myStart.setVideoExt(parser.nextText());
				} else if ("url".equals(tagName) && myStart != null) {
					// Several url tags in one block accumulate: two url tags under imp_url give a
					// list of two impression URLs.
					switch (urlType) {
					case 0: // 展示链接
						if (myStart.getImp_url() == null) {
							ArrayList<String> impList = new ArrayList<String>();
							impList.add(parser.nextText());
							myStart.setImp_url(impList);
						} else {
							myStart.getImp_url().add(parser.nextText());
						}
						break;
					case 1: // 点击链接
						if (myStart.getClk_url() == null) {
							ArrayList<String> clkList = new ArrayList<String>();
							clkList.add(parser.nextText());
							myStart.setClk_url(clkList);
						} else {
							myStart.getClk_url().add(parser.nextText());
						}
						break;
					case 2: 
						myStart.setVideoUrl(parser.nextText());
						break;
					default:
						break;
					}
				} else if ("ssid".equals(tagName) && myStart != null) {
					myStart.setSsid(parser.nextText());
				} else if ("networks".equals(tagName) && myStart != null) {
					// The list must exist before any nw element closes, or the finished Ration is
					// dropped.
					myStart.setNetworks(new ArrayList());
				} else if ("nw".equals(tagName) && myStart != null) {
					// The type is the first attribute minus 2000, so an attribute of 2045 gives
					// type 45.
					curRation = new Ration();
					curRation.type = Integer
							.parseInt(parser.getAttributeValue(0)) - 2000;
					nwKey = new HashMap();
				} else if (nwKey != null && myStart != null) {
					nwKey.put(tagName, parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// The first end tag seen after nw opens is its own, since nextText already
				// consumed its children's end tags.
				if (nwKey != null) {
					String key = "";
					// Two or more child values become a JSON object string; exactly one becomes
					// the key as is; none leaves an empty key and the Ration is not added.
					if (nwKey.size() > 1) {
						key = toJsonString(nwKey);
					} else {
						Iterator i = nwKey.keySet().iterator();
						if (i.hasNext())
							key = nwKey.get(i.next());
					}

					if (!TextUtils.isEmpty(key) && curRation != null) {
						curRation.key = key;
						ArrayList rations = myStart.getNetworks();
						if (rations != null) {
							rations.add(curRation);
						}
					}
					// Clearing and nulling nwKey closes the nw block, so later unmatched tags are
					// no longer collected.
					nwKey.clear();
					nwKey = null;
					resType = -1;
				} else {
					resType = -1;
				}
				break;
			}
			// next() also returns text and whitespace events, which fall through the switch
			// unchanged.
			type = parser.next();
		}
		L.i("AdsMOGO SDK", "PullParseXML end");

		// For rich-media ads with ad_url, the page is fetched now on the calling thread, and
		// createAdView later loads it from rmHtml.
		try {
			if (myStart.getRm() == 1
					&& !TextUtils.isEmpty(myStart.getAd_url())) {
				LegendNetWorkHelper hhh = new LegendNetWorkHelper();
				myStart.setRmHtml(hhh.getContentByGetType(myStart.getAd_url()));
				L.e("AdsMOGO SDK", "adurl to rehtml");
			}

		} catch (Exception ex) {
			L.e("AdsMOGO SDK", "adurl to rehtml err:" + ex);
		}

		return myStart;

	}

	@Override
	public void clearCache() {
		// Only drops the reference; the WebView itself is not destroyed here.
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public Ration click() {
		// Always returns null.
		return null;
	}

	@Override
	public void closeInterstitialAD() {
		// Dismisses whichever dialog showInterstitialAd created; both may be null if nothing was
		// shown.
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "LegendItlAdapter closeInterstitialAD");
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
		if (adDialog != null) {
			adDialog.dismiss();
		}
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {
		try {
			// Without extra data the defaults (delay 0, interval 1) remain; an exception on the
			// way is reported as a failed request.
			Extra extra = adsMogoConfigInterfaceReference
					.get()
					.getLegendConfigCenter().adsMogoConfigDataList
					.getCurConfigData().getExtra();
			if (extra != null) {
				closeDelay = extra.ach;
				closeInterval = extra.ib;
			} else {
				L.e("AdsMOGO SDK", " s2sInterstitial extra is null");
			}
		} catch (Exception ex) {
			L.e("AdsMOGO SDK", " s2sInterstitial extra is null:" + ex);
			sendInterstitialRequestResult(false);
			return;
		}
		density = LegendScreenCalc
				.getDensity(adsMogoConfigInterfaceReference
						.get().getActivityReference().get());
		// The guard timer is TIMEOUT_TIME plus 15 seconds, covering the HTTP timeouts and the page
		// load.
		startTimer(TIMEOUT_TIME + 15000);
		try {
			// A throwaway WebView supplies the user agent that buildPostParams sends as P11, so
			// this must finish before the request thread starts.
			Context context = (Context) adsMogoConfigInterfaceReference
					.get().getActivityReference().get();
			WebView tempWebView = new WebView(context);
			userAgent = tempWebView.getSettings().getUserAgentString();
			tempWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// If the thread cannot be started, failure is reported at once.
			new Thread(new ItlRequestRunnable(this, (byte) 0)).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			sendInterstitialRequestResult(false);
		}

	}

	@Override
	public void onInterstitialVideoEndSendResult() {
		super.onInterstitialVideoEndSendResult();
		// The play-end listener is called at most once, then cleared.
		if (adsMogoCorePlayEndListener != null) {
			adsMogoCorePlayEndListener.playEnd();
			adsMogoCorePlayEndListener = null;
		}

	}

	@Override
	public boolean onInterstitialVideoSendClick() {
		// Returns true only when the ad carries a video click URL; handleClick can still return
		// without acting if the activity is gone.
		boolean clicked = false;
		L.d("AdsMOGO SDK", "onInterstitialVideoSendClick");
		if (s2sAd != null
				&& !TextUtils.isEmpty(s2sAd.getVideoClkUrl())) {
			handleClick(s2sAd.getVideoClkUrl());
			clicked = true;
		}
		return clicked;

	}

	@Override
	public void onInterstitialVideoSendCloseed() {
		// Reports closure with false as the flag.
		sendInterstitialCloseed(false);
	}

	@Override
	public void onInterstitialVideoSendResult(boolean isReseaved) {
		// A failed video send removes this adapter's entry from the counter map that
		// showInterstitialAd added; success counts as a successful show.
		if (!isReseaved) {
			LegendInterstitialVideoSendCounter.getInstance();
			String countKey = this.toString();
			try {
				LegendInterstitialVideoSendCounter.getCountMap().remove(
						countKey);
			} catch (Exception e) {
			}

		} else {
			sendInterstitialShowSucceed();
		}
	}

	@Override
	public void onPageComplete() {
		// Counts the click through sendInterstitialClickCount, so the once-only guard applies here
		// too.
		sendInterstitialClickCount();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "s2s time out");
		// The timeout is reported the same way as a failed request, which also stops the timer and
		// restores nid and type.
		sendInterstitialRequestResult(false);
	}

	@Override
	protected void sendInterstitialClickCount() {
		// The base count runs on every call, while ItlClickThread is started only on the first.
		super.sendInterstitialClickCount();
		if (!clickCounted) {
			clickCounted = true;
			new ItlClickThread(this).start();
		}
	}

	/**
	 * Trigger cache load scheduling event interstitial
	 */
	@Override
	public void sendInterstitialRequestResult(boolean result) {
		// The timer is stopped before the listener is told, so a late timeout cannot report a
		// second result through this path.
		setRequestSucceed(result);
		shoutdownTimer();
		if (!result) {
			// On failure the nid and type captured at construction go back onto the ration,
			// undoing what parsing and showApiAd changed.
			getRation().nid = nid;
			getRation().type = adType;
		}
		if (RIBInterstitialCount == null) {
			L.e("AdsMOGO SDK", "RIBInterstitialCount is null");
		} else {
			// The key and value are both nid + "_" + type, for example "abc_45", recorded for
			// success and failure alike.
			RIBInterstitialCount.getNidAndType().put(
					getRation().nid + "_" + getRation().type,
					getRation().nid + "_" + getRation().type);
			if (adsMogoCoreListener != null) {
				// The listener is told exactly once and then dropped; a successful result also
				// starts the stale-data timer.
				if (!result) {
					adsMogoCoreListener.requestAdFail(null);
				} else {
					adsMogoCoreListener.requestAdSuccess(null, getRation().type);
					startStaleDatedTimer();
				}
				adsMogoCoreListener = null;
			} else {
				// Once the listener is gone, a result for a type 8 video ad is turned into a close
				// notification.
				if (s2sAd != null && s2sAd.getVideoType() == 8) {
					sendInterstitialCloseed(false);
				}
			}
		}
	}

	@Override
	protected void sendInterstitialShowSucceed() {
		super.sendInterstitialShowSucceed();
		// Rich-media views are told they are now fully shown; errors from the cast or the call are
		// ignored.
		if (webView != null) {
			try {
				if (webView instanceof LegendRMWebView) {
					((LegendRMWebView) webView).onShowFull();
				}
			} catch (Exception ex) {
			}
		}
		// Each impression URL is handed to ItlLoadUrlThread, off the calling thread.
		if (s2sAd != null && s2sAd.getImp_url() != null) {
			new ItlLoadUrlThread(this, s2sAd.getImp_url()).start();
		}

	}

	@Override
	public void showInterstitialAd() {
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference
					.get().getActivityReference().get();
		} catch (Exception ex) {
		}

		// Nothing is shown for a missing or finishing activity, and no result is reported in that
		// case.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		super.showInterstitialAd();
		if (!activity.isFinishing()) {
			// Video type 8 is shown by LegendWebView, which receives the serialized ad and the
			// counter key that onInterstitialVideoSendResult later uses.
			if (s2sAd.getVideoType() == 8) {
				LegendInterstitialVideoSendCounter.getInstance();
				String countKey = this.toString();
				try {
					LegendInterstitialVideoSendCounter.getCountMap().put(
							countKey, this);
					Intent intent = new Intent(activity,LegendWebView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("promptInstall", s2sAd.getPromptInstall());
					bundle.putSerializable("s2s", s2sAd);
					bundle.putBoolean("isItl", true);
					bundle.putString("adsMogoInterstitialSendCount", countKey);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} catch (Exception e) {
					// If the activity cannot be started, the counter entry is removed and the
					// request is reported as failed.
					LegendInterstitialVideoSendCounter.getCountMap().remove(
							countKey);
					Log.e(
							"AdsMOGO SDK",
							"You havn't register LegendWebView at AndroidManifest");
					sendInterstitialRequestResult(false);
				}

			} else {
				if (webView != null && s2sAd != null) {
					boolean isShowClose = true;
					// Rich-media ads use InterstitialDialog, which shows the close button unless
					// the page asks for its own close control.
					if (s2sAd.getRm() == 1) {
						try {
							isShowClose = !((LegendRMWebView) webView)
									.getUseCustomClose();
						} catch (Exception ex) {
						}
						if (s2sAd.getAch() != 0) {
							// Converts the ad's ach value by a factor of 1000 (2 gives 2000),
							// overriding the config delay.
							closeDelay = s2sAd.getAch() * 1000;
						}
						adDialog = new InterstitialDialog(activity);
						adDialog.setAdapter(this);
						adDialog.showView(webView, isShowClose);
						adDialog.show();
						sendInterstitialShowSucceed();
					} else {// 自绘
						int[] screenWh = LegendScreenCalc
								.getWidthAndHeight(activity);
						if (screenWh != null && screenWh.length >= 2) {
							// Ads that are not rich media need a valid "width,height" wh and a
							// screen size of at least two values; otherwise the request is
							// reported as failed.
							String[] wh = TextUtils.isEmpty(s2sAd.getWh()) ? null
									: s2sAd.getWh().split(",");
							if (wh != null && wh.length >= 2) {
								float imgW = 0.0f;
								float imgH = 0.0f;
								try {
									imgW = Integer.parseInt(wh[0]);
									imgH = Integer.parseInt(wh[1]);
								} catch (Exception ex) {
									L.e("AdsMOGO SDK",
											"get imgWAndH err:" + ex);
									sendInterstitialRequestResult(false);
									return;
								}
								// adsize 5 selects full-screen scaling; any other size shows the
								// ad at its own size.
								boolean isFull = s2sAd.getAdSize() == 5;
								if (s2sAd.getAch() != 0) {
									closeDelay = s2sAd.getAch() * 1000;
								}
								fullScreenDialog = new ShowFullScreenDialog(
										activity, isFull, closeDelay,
										closeInterval);
								fullScreenDialog.setLegendAdapter(this);
								if (s2sAd.getRm() == 1) {
									try {
										isShowClose = !((LegendRMWebView) webView)
												.getUseCustomClose();
									} catch (Exception ex) {
									}
								}

								if (isFull) {
									if (isHorizontal) {
										double scaleW = screenWh[1] / imgW;
										double scaleH = screenWh[0] / imgH;
										// Uses the larger of the two scale factors so the image
										// covers the screen; in horizontal mode the width is
										// matched to screenWh[1] and the height to screenWh[0].
										scaleW = scaleW >= scaleH ? scaleW
												: scaleH;
										int tempw = (int) (scaleW * imgW);
										int temph = (int) (scaleW * imgH);
										int tempx = 0;
										int tempy = 0;
										int ct = tempw - screenWh[1];
										int cb = temph - screenWh[0];
										// The overflow on the longer side is split into an offset:
										// here a larger width overflow sets tempy and a larger
										// height overflow sets tempx.
										if (ct > cb) {
											tempy = cb / 2;
										} else if (cb > ct) {
											tempx = ct / 2;
										}

										fullScreenDialog.showFullAdDialog(
												webView, isShowClose, tempw,
												temph, tempx, tempy);
										if (closeDelay != 0) {
											fullScreenDialog.startThread();
										}
									} else {
										// Example: screen 720x1280, image 320x480 gives scales
										// 2.25 and 2.667; the larger gives 853x1280, a 133-pixel
										// width overflow and tempx 66.
										double scaleW = screenWh[0] / imgW;
										double scaleH = screenWh[1] / imgH;
										scaleW = scaleW >= scaleH ? scaleW
												: scaleH;
										int tempw = (int) (scaleW * imgW);
										int temph = (int) (scaleW * imgH);
										int tempx = 0;
										int tempy = 0;
										int ct = tempw - screenWh[0];
										int cb = temph - screenWh[1];
										// In this orientation a larger width overflow becomes
										// tempx, and a larger height overflow becomes tempy.
										if (ct > cb) {
											tempx = ct / 2;
										} else if (cb > ct) {
											tempy = cb / 2;
										}

										fullScreenDialog.showFullAdDialog(
												webView, isShowClose, tempw,
												temph, tempx, tempy);
										if (closeDelay != 0) {
											fullScreenDialog.startThread();
										}
									}
								} else {
									if (isHorizontal) {
										// In horizontal mode the image height and width are passed
										// swapped.
										fullScreenDialog
												.showFullAdDialog(webView,
														isShowClose, (int) imgH,
														(int) imgW, true);
										if (closeDelay != 0) {
											fullScreenDialog.startThread();
										}
									} else {
										fullScreenDialog.showFullAdDialog(
												webView, isShowClose,
												(int) imgW, (int) imgH, true);
										if (closeDelay != 0) {
											fullScreenDialog.startThread();
										}
									}
								}
								// Reached only after the dialog was set up, so impressions and the
								// show callback follow a real display.
								sendInterstitialShowSucceed();

							} else {
								sendInterstitialRequestResult(false);
							}
						} else {
							sendInterstitialRequestResult(false);
						}
					}
				}
			}
		}
	}

}
