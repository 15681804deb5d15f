/*
 * Requests one banner ad from an ad server over an HTTP form POST, keeps the first ad in the JSON
 * reply, and turns it into a small HTML banner that is handed to the config handler and later
 * loaded into a WebView. handle() runs first: it resolves the config interface, activity,
 * scheduler and config center, starts a timeout timer, computes the banner size and schedules a
 * KeyParseTask. requestAd() and buildEventParams() read the shared activity, appInfo and ad
 * fields. Every failure path ends in notifyAdResult(false, ...), which reports to the core
 * listener at most once because it clears the listener afterwards.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixronia.legend.adapter.LegendAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.AdNativeInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AXdXuXuAdapter extends LegendAdapter {
    LegendConfigInterface configInterface;
    LegendConfigCenter configCenter;
    Activity activity;
    /**
     * Last parsed ad. It is null when the reply had no usable ad, and buildEventParams reads its
     * reqid and adid without a null check.
     */
    AdNativeInfo ad;
    String adListUrl = "http://api.adcome.cn/v1/adlist";
    String eventUrl = "http://api.adcome.cn/v1/evt";
    /**
     * Set in handle() from the activity; the two banner sizes below are the 50 by 320 banner
     * converted with this density and passed on success.
     */
    private double density;
    private int bannerWidth;
    private int bannerHeight;
    /**
     * Needs at least two entries for any request or event parameters to be built, yet only index 0
     * is sent, as appid.
     */
    public String[] appInfo;
    /**
     * Created by loadHtml and handed to the listener when the request times out.
     */
    private WebView webView = null;

    public AXdXuXuAdapter(LegendConfigInterface adsMogoConfigCenterReference, Ration ration) {
        super(adsMogoConfigCenterReference, ration);
        L.i("AdsMOGO SDK", "Create aXdXuXuAdapter");
    }

    /**
     * 生成事件上报参数
     *
     * @param eventType 事件类型
     * @return 参数列表，无法生成时为 null
     */
    ArrayList<BasicNameValuePair> buildEventParams(String eventType) {
        // Stays null when appInfo has fewer than two entries or there is no activity, so callers
        // must handle a null list.
        ArrayList<BasicNameValuePair> params = null;
        if (appInfo.length >= 2 && activity != null) {
            // The same millisecond string is hashed into the token and sent as evttime, so both
            // must come from this one value.
            String eventTime = "" + System.currentTimeMillis();
            String token = LegendUtilTool.encrypt("mogo_ban_androidYOUR_APP_SECRET" + eventTime);
            // Colons are stripped and "00" appended, so a device id "AA:BB" becomes "AABB00";
            // requestAd builds uuid the same way.
            String uuid = GetUserInfo.getDeviceID(activity).replace(":", "") + "00";
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("sourceid", "mogo_ban_android"));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("evttime", eventTime));
            params.add(new BasicNameValuePair("reqid", ad.getReqid()));
            params.add(new BasicNameValuePair("evttype", eventType));
            params.add(new BasicNameValuePair("nettype", GetUserInfo.getaXdXuXuNetworkType(activity)));
            params.add(new BasicNameValuePair("appid", appInfo[0]));
            params.add(new BasicNameValuePair("adid", ad.getAdid()));
        }
        return params;
    }

    /**
     * 请求广告列表并解析，成功后在主线程加载广告页面
     */
    void requestAd() {
        // The connect and socket timeouts both use TIMEOUT_TIME, so a stalled request fails inside
        // the try and reports failure.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
        HttpClient client = new DefaultHttpClient(httpParams);
        if (TextUtils.isEmpty(adListUrl)) {
            L.w("AdsMOGO SDK", "aXdXuXu request Fail at URl err:" + adListUrl);
            notifyAdResult(false, null);
            return;
        }
        HttpPost post = new HttpPost(adListUrl);
        ArrayList<BasicNameValuePair> params;
        // A short appInfo or a missing activity leaves params null instead of returning early.
        if (appInfo.length < 2) {
            params = null;
        } else if (activity == null) {
            params = null;
        } else {
            String timestamp = "" + System.currentTimeMillis();
            // Unlike the event token, the request token also hashes the IMEI after the timestamp.
            String token = LegendUtilTool.encrypt("mogo_ban_androidYOUR_APP_SECRET" + timestamp
                    + GetUserInfo.getImei(activity));
            String uuid = GetUserInfo.getDeviceID(activity).replace(":", "") + "00";
            String imei = GetUserInfo.getImei(activity);
            String imsi = GetUserInfo.getImsi(activity);
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("sourceid", "mogo_ban_android"));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("timestamp", timestamp));
            params.add(new BasicNameValuePair("count", "1"));
            params.add(new BasicNameValuePair("adpos", "adsmogo"));
            params.add(new BasicNameValuePair("imei", imei));
            params.add(new BasicNameValuePair("imsi", imsi));
            params.add(new BasicNameValuePair("brand", Build.MODEL));
            params.add(new BasicNameValuePair("platform", "android-" + Build.VERSION.RELEASE));
            params.add(new BasicNameValuePair("nettype", GetUserInfo.getaXdXuXuNetworkType(activity)));
            params.add(new BasicNameValuePair("macaddr", GetUserInfo.getIDByMAC(activity).replace(":", "")));
            int[] widthAndHeight = LegendScreenCalc.getWidthAndHeight(activity);
            // Index 1 comes first, then "S", then index 0, so {720, 1280} gives "1280S720"; a
            // missing or short array gives "0S0".
            String screen = widthAndHeight != null && widthAndHeight.length >= 2
                    ? widthAndHeight[1] + "S" + widthAndHeight[0] : "0S0";
            params.add(new BasicNameValuePair("screen", screen));
            params.add(new BasicNameValuePair("appid", appInfo[0]));
            params.add(new BasicNameValuePair("appver", "" + GetUserInfo.getVersionCode(activity)));
            params.add(new BasicNameValuePair("sdkver", "1.4.9"));
        }
        // Network, status and parsing errors all lead to notifyAdResult(false, null); the finally
        // block shuts down this call's client whatever happens.
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() != 200) {
                L.w("AdsMOGO SDK",
                        "aXdXuXu request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
                notifyAdResult(false, null);
                return;
            }
            String result = EntityUtils.toString(response.getEntity());
            L.i("AdsMOGO SDK", "strResult:" + result);
            if (TextUtils.isEmpty(result)) {
                L.e("AdsMOGO SDK", "aXdXuXu return is null");
                notifyAdResult(false, null);
                return;
            }
            try {
                JSONObject object = new JSONObject(result);
                // A present, non-null "result" field marks an error reply, and its "msg" is
                // logged.
                if (!object.isNull("result")) {
                    L.e("AdsMOGO SDK", "result is :" + object.getString("msg"));
                } else {
                    ad = new AdNativeInfo();
                    ad.setReqid(object.getString("reqid"));
                    JSONArray ads = object.getJSONArray("ads");
                    // Only the first entry of "ads" is used; an empty array clears ad.
                    if (ads.length() > 0) {
                        JSONObject adObject = ads.getJSONObject(0);
                        String showType = adObject.getString("showtype");
                        ad.setShowtype(showType);
                        ad.setAdid(adObject.getString("adid"));
                        ad.setFeecode(adObject.getString("feecode"));
                        ad.setFeetype(adObject.getString("feetype"));
                        // A clicktype of "5" rejects the ad before any display fields are read.
                        if (adObject.getString("clicktype").equals("5")) {
                            L.e("AdsMOGO SDK", "return Ads is not support");
                            ad = null;
                        } else {
                            ad.setClicktype(adObject.getString("clicktype"));
                            ad.setClickcontent(adObject.getString("clickcontent"));
                            // Each show type reads its own fields: "1" reads text, subtext, icon
                            // and bg; "2" and "3" read pic; "4" reads text and subtext; any other
                            // value clears ad.
                            if ("1".equals(showType)) {
                                ad.setText(adObject.getString("text"));
                                ad.setSubtext(adObject.getString("subtext"));
                                ad.setIcon(adObject.getString("icon"));
                                ad.setBg(adObject.getString("bg"));
                            } else if ("2".equals(showType)) {
                                ad.setPic(adObject.getString("pic"));
                            } else if ("3".equals(showType)) {
                                ad.setPic(adObject.getString("pic"));
                            } else if ("4".equals(showType)) {
                                ad.setText(adObject.getString("text"));
                                ad.setSubtext(adObject.getString("subtext"));
                            } else if ("5".equals(showType)) {
                                L.e("AdsMOGO SDK", "return ads is not support");
                                ad = null;
                            } else {
                                L.e("AdsMOGO SDK", "return ads  not support");
                                ad = null;
                            }
                        }
                    } else {
                        L.e("AdsMOGO SDK", "return ads is 0");
                        ad = null;
                    }
                }
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "analysisJson err:" + e);
                ad = null;
            }
            if (ad == null) {
                L.e("AdsMOGO SDK", "aXdXuXu is null");
                notifyAdResult(false, null);
                return;
            }
            // HTML is built only for show types 1, 2 and 4; a type "3" ad parses but leaves html
            // null and is reported as a failure below. Server values pass through
            // TextUtils.htmlEncode before they go into the markup, and the fixed 320px by 50px box
            // matches the dp size used in handle().
            String html;
            if (ad.getShowtype().equals("1")) {
                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                        + String.format("<a href='www.baidu.com'><div style='width:320px;height:50px;background-image:url(%s);background-repeat :repeat-x';><img style='width:44px;height:44px;float:left;padding:3px' src='%s'></img> <p style='line-height:50px;color:#000;'>%s</p></div></a>",
                        TextUtils.htmlEncode(ad.getBg()), TextUtils.htmlEncode(ad.getIcon()),
                        TextUtils.htmlEncode(ad.getText()));
            } else if (ad.getShowtype().equals("2")) {
                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                        + String.format("<a href='www.baidu.com'><img style='width:320px;height:50px;' src='%s'></img></a>",
                        TextUtils.htmlEncode(ad.getPic()));
            } else if (ad.getShowtype().equals("4")) {
                html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
                        + String.format("<a href='www.baidu.com'><div style='width:320px;height:50px; background-color:#FFF'><p style='line-height:50px;color:#000;'>%s</p></div></a>",
                        TextUtils.htmlEncode(ad.getText()));
            } else {
                html = null;
            }
            // The HTML goes to the config handler wrapped in an EventSendTask; if that handler is
            // null, this path reports no result.
            if (configInterface != null && html != null) {
                Handler handler = configInterface.getHandler();
                if (handler != null) {
                    handler.post(new EventSendTask(this, html));
                }
            } else {
                L.e("AdsMOGO SDK", "html is null");
                notifyAdResult(false, null);
            }
        } catch (Exception e) {
            L.w("AdsMOGO SDK", "aXdXuXu request Fail :" + e);
            notifyAdResult(false, null);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 通知核心接口广告获取结果
     *
     * @param resultCode 结果码
     * @param view 广告View
     */
    final void notifyAdResult(boolean resultCode, ViewGroup view) {
        // The timer is stopped before any checks, so even a call that reports nothing still
        // cancels the timeout.
        shoutdownTimer();
        // A finishing activity or a listener already cleared by an earlier report makes this a
        // silent no-op.
        if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
            return;
        }
        if (!resultCode) {
            adsMogoCoreListener.requestAdFail(view);
        } else {
            // Success passes 60 along with the banner pixel size computed in handle().
            adsMogoCoreListener.requestAdSuccess(view, 60, bannerWidth,
                    bannerHeight);
        }
        // Clearing the listener makes later calls, such as a timeout after a result, report
        // nothing.
        adsMogoCoreListener = null;
    }

    @Override
    public void finish() {

    }

    @Override
    public Ration click() {

        return null;
    }

    @Override
    public void clearCache() {
        // Dropping both references lets the parsed ad and the WebView be collected; nothing else
        // is released here.
        if (ad != null) {
            ad = null;
        }
        if (webView != null) {
            webView = null;
        }
    }

    @Override
    public void handle() {
        L.i("AdsMOGO SDK", "aXdXuXu api handle");
        // Each lookup below returns silently on null without notifying the listener or starting
        // the timer.
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            return;
        }
        WeakReference<Activity> activityReference = configInterface.getActivityReference();
        if (activityReference == null) {
            return;
        }
        activity = activityReference.get();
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

        // Only ad type 2 is handled; any other type fails at once, before the timer starts.
        if (configCenter.getAdType() != 2) {
            L.e("AdsMOGO SDK", "nonsupport type");
            notifyAdResult(false, null);
            return;
        }
        // Adds 8000 to TIMEOUT_TIME so the overall timer runs past the HTTP timeouts that
        // requestAd applies.
        startTimer(TIMEOUT_TIME + 8000);
        density = LegendScreenCalc.getDensity(activity);
        bannerHeight = LegendScreenCalc.convertToScreenPixels(50, density);
        bannerWidth = LegendScreenCalc.convertToScreenPixels(320, density);
        // The KeyParseTask runs with no delay; a true return from scheduleTask is reported as a
        // failed request.
        if (scheduler.scheduleTask(new KeyParseTask(this), 0L, TimeUnit.SECONDS)) {
            notifyAdResult(false, null);
        }
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "aXdXuXu time out");
        // Passes the current WebView, which is still null if loadHtml has not run.
        notifyAdResult(false, webView);
    }

    @Override
    public void onPageComplete() {
        // A completed page load is counted through reportClick.
        reportClick();
    }

    final void reportClick() {
        // The core is held weakly; once it has been collected, no click is counted.
        LegendCore core = adsMogoCoreReference.get();
        if (core != null) {
            core.countClick(getRation());
        }
    }

    public final void loadHtml(String html) {
        // Empty HTML or a missing activity skips loading and leaves webView unchanged.
        if (TextUtils.isEmpty(html) || activity == null)
            return;
        webView = new WebView(activity);
        // Color.alpha(0) is 0, which makes the background fully transparent so only the banner
        // markup shows.
        webView.setBackgroundColor(Color.alpha(0));
        webView.setWebViewClient(new LandingWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL loads the HTML string directly; the default text encoding is only set
        // after this call.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

}
