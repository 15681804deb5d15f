/*
 * Fetches a banner ad from a remote ad server over HTTP, stores it as an AdDetail and carries out
 * its click action on the device. handle gathers the activity, scheduler and config center, starts
 * the request timer, reads the WebView user agent and schedules a RationKeyTask. requestAd posts
 * the device parameters, parseAd fills adDetail, and a WebViewLoadTask is posted to the config
 * handler for display. handleClick later runs the ad's action and starts the click beacons.
 * finishRequest ends each outcome, and the static lastAdId, lastSuccess and lastClicked fields
 * carry one ad's result into the next request's "ads" parameter, shared across all instances.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.AdDetail;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields are filled by handle before a request is made; requestAd and handleClick are
 * static and reach them through their adapter argument.
 */
public class AXdXwXoApiAdapter extends LegendAdapter {
	WebView webView;
	LegendConfigInterface configInterface;
	Activity activity;
	LegendConfigCenter configCenter;
	/**
	 * These three statics are shared by every instance. finishRequest sets the id and success
	 * flag, handleClick sets the click flag, and requestAd sends all three and clears them. For
	 * example, after ad A1 succeeded and was clicked, the next request sends "A1|1|1"; with
	 * nothing recorded it sends "||".
	 */
	static String lastAdId = "";
	static String lastSuccess = "";
	static String lastClicked = "";
	String userAgent;
	/**
	 * Set by parseAd when the result code is "1", and set to null when a required key is missing,
	 * so requestAd treats null as a failed parse.
	 */
	AdDetail adDetail;
	/**
	 * Computed in handle from the activity; width and height are the 320 by 50 slot converted with
	 * this density and are reported on success.
	 */
	private double density;
	private int width;
	private int height;

	/**
	 * Counts the click when the page opened for this ad finishes loading.
	 */
	@Override
	public void onPageComplete() {
		reportClick();
	}
	
	/**
	 * Counts a click for this ration through the core held by a weak reference; does nothing once
	 * the core has been collected.
	 */
	final void reportClick() {
		LegendCore adsMogoCore = adsMogoCoreReference.get();
		if (adsMogoCore != null) {
			adsMogoCore.countClick(getRation());
		}
	}

    public AXdXwXoApiAdapter(LegendConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        L.i("AdsMOGO SDK", "Create AdwoApiAdapter");
    }

    /**
     * Posts the device parameters to the ad server, parses the returned ad
     * and hands it to the UI thread for display.
     */
    static void requestAd(AXdXwXoApiAdapter adapter, String pid) {
        // Both the connection timeout and the read timeout use TIMEOUT_TIME, and a new client is
        // built for each call.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        if (TextUtils.isEmpty("http://a-ad.adwo.com:18080/adserver")) {
            L.w("AdsMOGO SDK", "axdxwxo request Fail at URl is null");
            adapter.finishRequest(false, null);
            return;
        }
        HttpPost post = new HttpPost("http://a-ad.adwo.com:18080/adserver");
        ArrayList<NameValuePair> params = null;
        // Parameters are built only when handle has stored an activity, because every device
        // lookup below needs it.
        if (adapter.activity != null) {
            params = new ArrayList<NameValuePair>();
            String ipAddress = GetUserInfo.getIpAddress();
            String imei = GetUserInfo.getImei(adapter.activity);
            String androidId = GetUserInfo.getAndroidId(adapter.activity);
            double screenDensity = LegendScreenCalc.getDensity(adapter.activity);
            String sdCard = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
            // Any network type other than "2" is sent as "0".
            String network = GetUserInfo.getNetworkType(adapter.activity).equals("2") ? "1" : "0";
            String osVersion = Build.VERSION.RELEASE;
            // Manufacturer and model pass through encode before they are added.
            String manufacturer = encode(Build.MANUFACTURER);
            String model = encode(Build.MODEL);
            // MCC and MNC are joined with an underscore.
            String mccMnc = GetUserInfo.getMccInfo(adapter.activity) + "_" + GetUserInfo.getMncInfo(adapter.activity);
            String languageCountry = GetUserInfo.getLanguageCountry();
            String latitudeAndlongitude = adapter.configCenter.getLatitudeAndlongitude();
            String os = encode("android");
            params.add(new BasicNameValuePair("pid", pid));
            params.add(new BasicNameValuePair("pit", "6"));
            params.add(new BasicNameValuePair("muip", ipAddress));
            params.add(new BasicNameValuePair("muid", imei));
            params.add(new BasicNameValuePair("aid", androidId));
            params.add(new BasicNameValuePair("s", "" + screenDensity));
            params.add(new BasicNameValuePair("ua", adapter.userAgent));
            params.add(new BasicNameValuePair("sd", sdCard));
            params.add(new BasicNameValuePair("net", network));
            params.add(new BasicNameValuePair("osv", osVersion));
            params.add(new BasicNameValuePair("manu", manufacturer));
            params.add(new BasicNameValuePair("bn", model));
            params.add(new BasicNameValuePair("mcc_mnc", mccMnc));
            // report the state of the previous ad, then reset it
            params.add(new BasicNameValuePair("ads", lastAdId + "|" + lastSuccess + "|" + lastClicked));
            // Clearing right after reading means each recorded result reaches the server at most
            // once, even if this request then fails.
            lastAdId = "";
            lastSuccess = "";
            lastClicked = "";
            params.add(new BasicNameValuePair("l", languageCountry));
            params.add(new BasicNameValuePair("loc", latitudeAndlongitude));
            params.add(new BasicNameValuePair("os", os));
            // Screen size is sent only when the helper returns at least two values, width first.
            int[] widthAndHeight = LegendScreenCalc.getWidthAndHeight(adapter.activity);
            if (widthAndHeight.length > 1) {
                String screenWidth = "" + widthAndHeight[0];
                String screenHeight = "" + widthAndHeight[1];
                params.add(new BasicNameValuePair("w", screenWidth));
                params.add(new BasicNameValuePair("h", screenHeight));
            }
        }
        try {
            // The body is form-encoded as UTF-8, and execute blocks the current thread for up to
            // the configured timeouts.
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = httpClient.execute(post);
            // Any status other than 200 fails the request without reading the body.
            if (response.getStatusLine().getStatusCode() != 200) {
                L.w("AdsMOGO SDK",
                        "axdxwxo request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
                adapter.finishRequest(false, null);
                return;
            }
            String json = EntityUtils.toString(response.getEntity());
            if (TextUtils.isEmpty(json)) {
                L.w("AdsMOGO SDK", "axdxwxo request Fail at json is null");
                adapter.finishRequest(false, null);
            } else {
                try {
                    JSONObject data = new JSONObject(json);
                    String resultcode = data.getString("resultcode");
                    // Only the result code "1" carries an ad; any other code is logged and
                    // reported as a failure.
                    if (resultcode.equals("1")) {
                        adapter.parseAd(data.getJSONObject("ad"));
                    } else {
                        L.e("AdsMOGO SDK", "axdxwxo fail at:" + resultcode);
                        adapter.finishRequest(false, null);
                    }
                } catch (JSONException e) {
                    L.w("AdsMOGO SDK", "axdxwxo analysis json Fail :" + e);
                    adapter.finishRequest(false, null);
                }
            }
            // parseAd signals a missing field by leaving adDetail null rather than throwing, so
            // this check catches those parse failures.
            if (adapter.adDetail == null) {
                L.e("AdsMOGO SDK", "axdxwxo fail at axdxwxo is null");
                adapter.finishRequest(false, null);
                return;
            }
            // Display is handed to the config handler. If the interface or its handler is missing,
            // this method reports nothing more.
            if (adapter.configInterface != null) {
                Handler handler = adapter.configInterface.getHandler();
                if (handler != null) {
                    handler.post(new WebViewLoadTask(adapter));
                }
            }
        } catch (Exception e) {
            // Network and entity errors end the request as a failure.
            L.w("AdsMOGO SDK", "axdxwxo request Fail :" + e);
            adapter.finishRequest(false, null);
        }
    }

    /**
     * Sends a GET to url and discards the response; the charge URL is sent this way. It blocks the
     * caller and never throws, logging any error instead.
     */
    public static void loadUrl(String url) {
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            try {
                // Pipes become %7C and spaces become plus signs because a java.net.URI rejects
                // both characters. For example, "a|b c" becomes "a%7Cb+c".
                HttpResponse response = httpClient.execute(new HttpGet(url.replace("|", "%7C").replace(" ", "+")));
                // The entity is consumed so the connection is released before shutdown.
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
            } finally {
                // Shutting down in finally frees the per-call connection manager even when execute
                // throws.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "axdxwxo load URL err:" + e);
        }
    }

    /**
     * Every key is read with a throwing getter, so a single missing field or non-object array item
     * drops the whole ad.
     */
    private void parseAd(JSONObject data) {
        try {
            adDetail = new AdDetail();
            adDetail.setActiontype(data.getString("actiontype"));
            adDetail.setAdclickinfo(data.getString("adclickinfo"));
            adDetail.setAdid(data.getString("adid"));
            adDetail.setAdtype(data.getString("adtype"));
            adDetail.setAdurl(data.getString("adurl"));
            adDetail.setChargeurl(data.getString("chargeurl"));
            // Each beacon array holds objects whose "url" member is kept in order; an empty array
            // yields an empty String array.
            JSONArray showbeaconurlArray = data.getJSONArray("showbeaconurl");
            int length1 = showbeaconurlArray.length();
            String[] showbeaconurls = new String[length1];
            for (int i = 0; i < length1; ++i) {
                JSONObject showbeaconurlItemObj = showbeaconurlArray.getJSONObject(i);
                showbeaconurls[i] = showbeaconurlItemObj.getString("url");
            }
            adDetail.setShowbeaconurl(showbeaconurls);
            JSONArray beaconurlArray = data.getJSONArray("beaconurl");
            int length2 = beaconurlArray.length();
            String[] beaconurls = new String[length2];
            for (int i = 0; i < length2; ++i) {
                JSONObject beaconurlItemObj = beaconurlArray.getJSONObject(i);
                beaconurls[i] = beaconurlItemObj.getString("url");
            }
            adDetail.setBeaconurl(beaconurls);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "axdxwxo analysisAdsJson err :" + e);
            // Null marks the failure for requestAd, and handleClick returns early on it.
            adDetail = null;
        }
    }

    /**
     * If UTF-8 were unsupported, the input would be returned unchanged. For example, "ab c"
     * becomes "ab+c".
     */
    static String encode(String str) {
        try {
            str = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    /**
     * Performs the action of the current ad according to its action type and
     * then sends the click beacons.
     */
    static void handleClick(AXdXwXoApiAdapter adapter) {
        // A click needs both the stored activity and a parsed ad; without them no charge request,
        // action or beacon is sent.
        if (adapter.activity == null) {
            L.e("AdsMOGO SDK", "axdxwxo click activity is null");
            return;
        }
        if (adapter.adDetail == null) {
            L.e("AdsMOGO SDK", "axdxwxo click axdxwxo is null");
            return;
        }
        // The charge URL is requested synchronously on the calling thread before any action
        // starts.
        String chargeurl = adapter.adDetail.getChargeurl();
        if (!TextUtils.isEmpty(chargeurl)) {
            loadUrl(chargeurl);
        }
        String actiontype = adapter.adDetail.getActiontype();
        // Without an action type the method returns before it sets the click flag and before the
        // beacons are sent.
        if (TextUtils.isEmpty(actiontype)) {
            L.e("AdsMOGO SDK", "axdxwxo click actiontype is null");
            return;
        }
        String adclickinfo = adapter.adDetail.getAdclickinfo();
        // The click flag is set whenever an action type exists, even if the action below fails or
        // the type matches no branch.
        lastClicked = "1";
        if (!TextUtils.isEmpty(adclickinfo)) {
            // Type "1", and type "3" links that do not end in .apk, open the link in
            // LegendWebView.
            if (actiontype.equals("1")) {
                // open the link in the in-app browser, falling back to the system browser
                ClickSingleton.getInstance();
                // The adapter is registered in ClickSingleton under its toString key, and the key
                // travels in the bundle so the web view can look the adapter up. This path does
                // not call reportClick itself.
                String key = adapter.toString();
                try {
                    ClickSingleton.getMap().put(key, adapter);
                    Intent intent = new Intent(adapter.activity, LegendWebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", adclickinfo);
                    bundle.putString("sendClickSingleton", key);
                    intent.putExtras(bundle);
                    adapter.activity.startActivity(intent);
                } catch (Exception e) {
                    // On failure the registration is removed so the map keeps no stale adapter.
                    // The system viewer then opens the link, and the click is counted at once.
                    ClickSingleton.getMap().remove(key);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(adclickinfo));
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                }
            } else if (actiontype.equals("3")) {
                // The .apk check ignores case, so "APP.APK" also goes to the download service.
                if (adclickinfo.toLowerCase().endsWith(".apk")) {
                    // download the package through the update service
                    try {
                        Intent intent = new Intent(adapter.activity, UpdateService.class);
                        intent.putExtra("mogo_title", "APK");
                        intent.putExtra("mogo_link", adclickinfo);
                        adapter.activity.startService(intent);
                        adapter.reportClick();
                    } catch (Exception e) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(adclickinfo));
                        adapter.activity.startActivity(intent);
                        adapter.reportClick();
                    }
                } else {
                    // Links that do not end in .apk take the same web view path as type "1".
                    ClickSingleton.getInstance();
                    String key = adapter.toString();
                    try {
                        ClickSingleton.getMap().put(key, adapter);
                        Intent intent = new Intent(adapter.activity, LegendWebView.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("link", adclickinfo);
                        bundle.putString("sendClickSingleton", key);
                        intent.putExtras(bundle);
                        adapter.activity.startActivity(intent);
                    } catch (Exception e) {
                        ClickSingleton.getMap().remove(key);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(adclickinfo));
                        adapter.activity.startActivity(intent);
                        adapter.reportClick();
                    }
                }
            } else if (actiontype.equals("8")) {
                try {
                    // Opens the dialer with the number filled in; it does not place the call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + adclickinfo));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't call");
                }
            } else if (actiontype.equals("9")) {
                // click info holds "latitude;longitude|..."
                String[] parts = adclickinfo.split("[|]");
                if (parts == null || parts.length <= 0) {
                    return;
                }
                // Only the first segment is used: for example, "39.9;116.4|x" yields
                // geo:39.9,116.4. With fewer than two coordinates the method returns early and
                // skips the beacons.
                String[] coordinates = parts[0].split(";");
                if (coordinates == null || coordinates.length < 2) {
                    return;
                }
                try {
                    Uri uri = Uri.parse("geo:" + coordinates[0] + "," + coordinates[1]);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't open map");
                }
            } else if (actiontype.equals("10")) {
                try {
                    Intent intent = new Intent();
                    // Starts a web search with the click info as the query.
                    intent.setAction("android.intent.action.WEB_SEARCH");
                    intent.putExtra("query", adclickinfo);
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't search");
                }
            } else if (actiontype.equals("12")) {
                // click info holds "number|body"
                try {
                    String[] parts = adclickinfo.split("[|]");
                    // split drops trailing empty strings, so "555|" gives one part and no message
                    // is sent, while "555|hi" fills in number 555 with body hi.
                    if (parts.length >= 2) {
                        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + parts[0]));
                        intent.putExtra("sms_body", parts[1]);
                        adapter.activity.startActivity(intent);
                        adapter.reportClick();
                    }
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Cannot send a message");
                }
            } else if (actiontype.equals("13")) {
                // click info holds "address|subject|text"
                String[] parts = adclickinfo.split("[|]");
                // With fewer than three parts the method returns early, which also skips the click
                // beacons.
                if (parts.length < 3) {
                    return;
                }
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:" + parts[0]));
                    intent.putExtra("android.intent.extra.TEXT", parts[2]);
                    intent.putExtra("android.intent.extra.SUBJECT", parts[1]);
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't send email");
                }
            } else if (actiontype.equals("14")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adclickinfo));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setDataAndType replaces the data set in the constructor and adds the video
                    // type so that a media player handles the link.
                    intent.setDataAndType(Uri.parse(adclickinfo), "video/*");
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                }
            } else if (actiontype.equals("15")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adclickinfo));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // As with type "14", the data is set again together with the audio type.
                    intent.setDataAndType(Uri.parse(adclickinfo), "audio/*");
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                }
            }
        }
        // Click beacons are sent on a separate thread for any action type, including unmatched
        // types and empty click info, unless an earlier branch has returned.
        String[] beaconurls = adapter.adDetail.getBeaconurl();
        int length = beaconurls.length;
        new UrlBeaconThread(adapter, length, beaconurls).start();
    }

    /**
     * Held only long enough to read the default user agent in handle.
     */
    private WebView uaWebView;

    @Override
    public void handle() {
        // Each dependency comes from a weak reference or from the config; if any is gone, the
        // method returns without reporting a result.
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) return;
        WeakReference activityReference = configInterface.getActivityReference();
        if (activityReference == null) return;
        activity = (Activity) activityReference.get();
        if (activity == null) return;
        SafeScheduledExecutor scheduler = configInterface.getScheduler();
        if (scheduler == null) return;
        configCenter = configInterface.getLegendConfigCenter();
        if (configCenter == null) return;
        // Only config ad type 2 is served; any other type fails at once.
        if (configCenter.getAdType() != 2) {
            L.e("AdsMOGO SDK", "nonsupport type");
            finishRequest(false, null);
            return;
        }

        // The timer gets 8000 on top of TIMEOUT_TIME, which is also the value used for each HTTP
        // timeout.
        startTimer(8000 + TIMEOUT_TIME);
        density = LegendScreenCalc.getDensity(activity);
        height = LegendScreenCalc.convertToScreenPixels(50, density);
        width = LegendScreenCalc.convertToScreenPixels(320, density);
        String ua = "";
        if (activity != null) {
            // A temporary WebView supplies the platform user agent, which is URL-encoded and kept
            // for the "ua" parameter.
            uaWebView = new WebView(activity);
            ua = uaWebView.getSettings().getUserAgentString();
            uaWebView = null;
            ua = encode(ua);
        }

        userAgent = ua;

        // The request work is scheduled with zero delay as a RationKeyTask for this adapter and
        // its ration.
        boolean result = scheduler.scheduleTask(new RationKeyTask(AXdXwXoApiAdapter.this, getRation()), 0L, TimeUnit.SECONDS);
        if (result) {
            finishRequest(false, null);
        }
    }

    @Override
    public void requestTimeOut() {
        // Reports failure with whatever webView holds at that moment, which may be null.
        L.e("AdsMOGO SDK", "axdxwxo API time out");
        finishRequest(false, webView);
    }

    final void finishRequest(boolean success, ViewGroup adView) {
        // The timer is stopped before any reporting. The listener is notified only while the
        // activity is alive and not finishing, and it is then cleared, so a later call such as a
        // timeout or a second failure reports nothing more.
        shoutdownTimer();

        if (activity != null
                && !activity.isFinishing()
                && adsMogoCoreListener != null) {
            if (!success) {
                adsMogoCoreListener.requestAdFail(adView);
            } else {
				// On success the ad id and success flag are recorded for the next request's "ads"
				// parameter.
				if (adDetail != null) {
					lastAdId = adDetail.getAdid();
					lastSuccess = "1";
				}
                // Success passes the slot's pixel width and height computed in handle.
                adsMogoCoreListener.requestAdSuccess(adView, 33, width, height);
            }
            adsMogoCoreListener = null;
        }
    }

    @Override
    public void clearCache() {
        // Clears the web view's content and drops the reference so it is not reused.
        if (webView != null) {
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
	}
}
