/*
 * Fetches a server-side custom interstitial ad, renders it as an image or HTML page, a rich-media
 * page or a video, shows it, and reports request, show and click results to the listeners
 * inherited from PublicCustomSuperAdapter. handle() reads the current config extras, starts the
 * request timer and runs the fetch task on a new thread. dispatchAd() then picks the rendering
 * path from the config ad type (128 for web content, 8 for video) and from ad.ad_res_type, and
 * hands view work to a handler. showInterstitialAd() later puts the prepared webView in a dialog
 * or, for ad_res_type 8, passes the ad to the LegendWebView activity. The fields ad, webView,
 * videoView, configCenter, horizontal and richMedia carry state between these steps, so handle()
 * must run before dispatchAd(), and buildHtml() and showWebView() must run before
 * showInterstitialAd() for layout and dialog choice to be set; handleClick() routes taps by
 * ad.linkType.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronia.legend.view.InterstitialDialog;
import com.ixronia.legend.view.LegendLayout;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.view.ShowFullScreenDialog;
import com.ixronia.legend.view.ShowInfoDialog;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.service.CountService;
import com.ixronia.legend.encryption.MD5;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.itl.LegendInterstitialCore;
import com.ixronia.legend.itl.LegendInterstitialVideoSendCounter;
import com.ixronia.legend.model.obj.Extra;
import com.ixronia.legend.model.obj.CustomAdInfo;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.model.obj.AdData;
import com.ixronia.legend.mriad.view.LegendRMWebView;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendRequestDomain;
import com.ixronia.legend.util.LegendScreenCalc;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.util.RepeatCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class PublicCustomInterstitialAdapter extends PublicCustomSuperAdapter {
    LegendConfigCenter configCenter;
    LegendConfigInterface configInterface;
    InterstitialDialog customDialog;

    /**
     * Display time passed to ShowFullScreenDialog; a value of 0 skips startThread(). Set from
     * extra.ach in handle(), and replaced by ad.ach * 1000 on the rich-media path when ad.ach is
     * non-zero.
     */
    private int showDuration;
    /**
     * Video position saved by PauseVideo() and consumed once by ResumeVideo(), which then sets it
     * to -1 so a later resume without a pause does not seek back. It starts at 0.
     */
    private int savedPosition;
    private ShowFullScreenDialog fullScreenDialog;
    /**
     * Prepared by showWebView(); showInterstitialAd() returns early while it is null, and
     * clearCache() nulls it again.
     */
    private WebView webView;
    private double density;
    /**
     * Set by buildHtml() from the screen orientation; it selects the landscape image there and the
     * swapped width/height layout in showInterstitialAd().
     */
    private boolean horizontal;
    /**
     * True only when showWebView() took the rich-media branch; decides whether
     * showInterstitialAd() uses InterstitialDialog or ShowFullScreenDialog.
     */
    private boolean richMedia;
    private String urlFormat = "%s://%s.%s.com";
    /**
     * Read from extra.ib in handle() and passed straight to ShowFullScreenDialog; stays 1 when the
     * config has no extra.
     */
    private int intervalTime = 1;
    com.ixronia.legend.view.LegendVideoView videoView = null;
    TextView overlayText = null;
    /**
     * videoStarted makes startVideo() act only once per video; paused is only cleared in
     * ResumeVideo().
     */
    boolean videoStarted = false, paused = false;

    public PublicCustomInterstitialAdapter(LegendConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        horizontal = false;
        richMedia = false;
        L.v("AdsMOGO SDK", "start public custom Api Adapter ");
    }

    public Handler messageHandler = new ProgressHandler(this);
    /**
     * Receives an empty Message from dispatchAd() when ad.ad_res_type is 8, in place of building
     * HTML.
     */
    Handler finishHandler = new AdShowHandler(this);
    /**
     * Matches one character in the CJK range U+4E00 to U+9FA5; showVideo() percent-encodes every
     * match before parsing the URL.
     */
    private String chinesePattern = "[\\u4e00-\\u9fa5]";
    /**
     * Reset to true at the start of each handle() call that finds a live activity.
     */
    boolean requestActive = true;
    /**
     * Empty until showVideo() computes the cache file path for an mp4 URL.
     */
    String localVideoPath = "";

    @Override
    public void handle() {
        // The config interface is held weakly; if it has been collected, the request is abandoned
        // without reporting any result.
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null)
            return;
        // Without a live, non-finishing activity nothing is fetched; these early returns report
        // nothing and come before the timer is started.
        WeakReference refObj = configInterface.getActivityReference();
        if (refObj != null) {
            Activity activity = (Activity) refObj.get();
            if (activity == null || activity.isFinishing())
                return;
            requestActive = true;
            // A missing scheduler also ends the request silently, even though the fetch below runs
            // on a plain thread rather than on the scheduler.
            if (null == configInterface.getScheduler())
                return;
            configCenter = configInterface.getLegendConfigCenter();
            if (configCenter == null)
                return;
            try {
                // Any exception while reading the current config data counts as a failed request
                // and stops before the fetch starts; a null extra only logs and keeps the default
                // showDuration and intervalTime.
                Extra extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                if (extra != null) {
                    showDuration = extra.ach;
                    intervalTime = extra.ib;
                } else {
                    L.e("AdsMOGO SDK", " publicCustom extra is null");
                }
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "publicCustom extra is null:" + e);
                sendInterstitialRequestResult(false);
                return;
            }
            // 开始计算超时
            startTimer(TIMEOUT_TIME + 8 * 1000);
            // 获取屏幕密度
            density = LegendScreenCalc.getDensity(activity);
            // 抽取广告尺寸
            LegendScreenCalc.convertToScreenPixels(320, density);
            LegendScreenCalc.convertToScreenPixels(50, density);
            // Turns a failure to start the fetch thread into a failed-request report;
            // sendInterstitialRequestResult() also shuts down the timer started above.
            boolean isShutdown = false;
            try {
                new Thread(new PublicCustomInterstitialFetchTask(this, (byte) 0)).start();
            } catch (Exception e) {
                isShutdown = true;
                e.printStackTrace();
                L.e("AdsMOGO SDK", "scheduler.schedule err:" + e);
            }
            if (isShutdown) {
                L.e("AdsMOGO SDK", "isShutdown");
                sendInterstitialRequestResult(false);
            }
        }

    }

    /** 根据广告类型展示拉取到的广告 */
    void dispatchAd() {
        // Needs configCenter from handle() and the fetched ad; without configCenter it returns
        // silently and reports nothing.
        if (configCenter == null)
            return;
        if (configCenter.getAdType() == 128) {
            // A resource type of 8 skips HTML and goes through finishHandler; any other resource
            // type builds markup via buildHtml(), and a null or empty result (no activity, no ad,
            // or ad.type other than 1, 6 or 7) fails the request.
            if (ad.ad_res_type == 8) {
                Message message = new Message();
                finishHandler.sendMessage(message);
            } else {
                String html = buildHtml();
                if (TextUtils.isEmpty(html)) {
                    L.e("AdsMOGO SDK", "mogoHtml is null");
                    sendInterstitialRequestResult(false);
                } else {
                    Handler handler = configInterface.getHandler();
                    if (handler != null) {
                        // View creation is posted to the config handler instead of running on the
                        // fetch thread; with no handler nothing is loaded and nothing is reported
                        // here.
                        handler.post(new PublicCustomHtmlTask(this, html));
                    }
                }
            }
        } else if (configCenter.getAdType() == 8) {
            Handler handler = configInterface.getHandler();
            if (handler != null) {
                // For config type 8 the video URL is taken from ad.imageLink and loaded by
                // VideoLoadTask on the handler.
                handler.post(new VideoLoadTask(this, ad.imageLink));
            }
        } else {
            // Any config type other than 128 or 8 fails the request at once.
            L.e("AdsMOGO SDK", "nonsupport type");
            sendInterstitialRequestResult(false);
        }
    }

    public CustomAdInfo ad;

    /** 显示广告 */
    @Override
    public void showInterstitialAd() {
        // The activity is reached through two weak references; a broken link throws inside the
        // try, leaves activity null and ends the call.
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null || activity.isFinishing())
            return;
        super.showInterstitialAd();
        // Video-resource ads are shown by a separate activity: the adapter is stored in the
        // counter map under its toString() key, and that key travels in the Intent extras with the
        // ad data. If startActivity throws, the entry is removed and the request fails.
        if (ad.ad_res_type == 8)
        {
            if (!activity.isFinishing())
            {
                LegendInterstitialVideoSendCounter.getInstance();
                String key = toString();
                try
                {
                    AdData adData = new AdData();
                    adData.setVideoUrl(ad.ad_res_url);
                    adData.setVideoClosable(ad.ad_res_closable);
                    adData.setVideoExt(ad.ad_res_ext);
                    LegendInterstitialVideoSendCounter.getCountMap().put(key, this);
                    Intent intent = new Intent(activity, LegendWebView.class);
                    Bundle bl = new Bundle();
                    bl.putSerializable("s2s", adData);
                    bl.putBoolean("isItl", true);
                    bl.putString("adsMogoInterstitialSendCount", key);
                    intent.putExtras(bl);
                    activity.startActivity(intent);
                }
                catch (Exception e)
                {
                    LegendInterstitialVideoSendCounter.getCountMap().remove(key);
                    Log.e("AdsMOGO SDK", "You havn't register LegendWebView at AndroidManifest");
                    sendInterstitialRequestResult(false);
                }
            }
        }
        else
        {
            // Web ads need the view prepared by showWebView(); without it nothing is shown and
            // nothing is reported.
            if (webView == null || ad == null)
                return;

            int[] screenParams;
            if (richMedia == true) {
                boolean showClose = true;
                try {
                    // The close button is hidden only when the rich-media creative asks for a
                    // custom close; if the cast fails, the default of showing it stays.
                    showClose = !((LegendRMWebView) (webView)).getUseCustomClose();
                } catch (Exception e) {
                }
                // ad.ach is scaled by 1000 here, while the extra.ach value stored in handle() is
                // used unscaled.
                if (ad.ach != 0) {
                    showDuration = ad.ach * 1000;
                }
                customDialog = new InterstitialDialog(activity);
                customDialog.setAdapter(this);
                customDialog.showView(webView, showClose);
                customDialog.show();
                sendInterstitialShowSucceed();
            } else {
                screenParams = LegendScreenCalc.getWidthAndHeight(activity);
                if (screenParams != null && screenParams.length >= 2) {
                    boolean isFullScreen = true;
                    // Size code "6" makes a windowed dialog; every other value is shown full
                    // screen.
                    if (ad.ad_size.equals("6")) {
                        isFullScreen = false;
                    }
                    fullScreenDialog = new ShowFullScreenDialog(activity, isFullScreen, showDuration, intervalTime);
                    fullScreenDialog.setLegendAdapter(this);
                    if (isFullScreen) {
                        // The full-screen frame scales a 640x1136 reference by the larger screen
                        // ratio so it covers the screen, then centres it by splitting the overflow
                        // on the axis that overflows more. Example: 768x1024 gives ratios 1.2 and
                        // about 0.90, so 1.2 wins, the frame is 768x1363, xMargin 0, yMargin 339
                        // and topMargin 169.
                        double widthRate = screenParams[0] / 640F;
                        double heightRate = screenParams[1] / 1136F;
                        double useRate = widthRate >= heightRate ? widthRate : heightRate;
                        int imageWidth = (int) (640.0 * useRate);
                        int imageHeight = (int) (1136.0 * useRate);
                        int xMargin = imageWidth - screenParams[0];
                        int yMargin = imageHeight - screenParams[1];
                        // In landscape the same numbers are passed with height before width and
                        // top margin before left margin.
                        if (horizontal) {
                            int leftMargin = 0;
                            int topMargin = 0;
                            if (xMargin > yMargin) {
                                leftMargin = xMargin / 2;
                            } else if (yMargin > xMargin) {
                                topMargin = yMargin / 2;
                            }
                            // Type 6 ads, whose markup comes straight from ad.adText, use the
                            // exact screen size with no offset instead of the scaled frame.
                            if (ad.type == 6) {
                                fullScreenDialog.showFullAdDialog(webView, true, screenParams[1], screenParams[0], 0, 0);
                                if (showDuration != 0) {
                                    fullScreenDialog.startThread();
                                }
                            } else {
                                fullScreenDialog.showFullAdDialog(webView, true, imageHeight, imageWidth, topMargin, leftMargin);
                                if (showDuration != 0) {
                                    fullScreenDialog.startThread();
                                }
                            }
                        } else {
                            int leftMargin = 0;
                            int topMargin = 0;
                            if (xMargin > yMargin)
                                leftMargin = xMargin / 2;
                            else if (yMargin > xMargin)
                                topMargin = yMargin / 2;
                            if (ad.type == 6) {
                                fullScreenDialog.showFullAdDialog(webView, true, screenParams[0], screenParams[1], 0, 0);
                                if (showDuration != 0) {
                                    fullScreenDialog.startThread();
                                }
                            } else {
                                fullScreenDialog.showFullAdDialog(webView, true, imageWidth, imageHeight, leftMargin, topMargin);
                                if (showDuration != 0) {
                                    fullScreenDialog.startThread();
                                }
                            }
                        }
                    } else {
                        // The windowed layout fits a reference box by the smaller ratio, where
                        // each ratio already carries a 0.9 factor and the size is multiplied by
                        // 0.9 again. Example in portrait on 720x1280: ratios 1.35 and about 1.65,
                        // so 1.35 wins and the dialog is about 583x850 (480*1.35*0.9 by
                        // 700*1.35*0.9).
                        if (horizontal) {
                            double widthRate = screenParams[0] / 400F * 0.9F;
                            double heightRate = screenParams[1] / 780F * 0.9F;
                            double useRate = widthRate <= heightRate ? widthRate : heightRate;
                            fullScreenDialog.showFullAdDialog(webView, true, (int) (700.0 * useRate * 0.9F), (int) (480.0 * useRate * 0.9F));
                            if (showDuration != 0) {
                                fullScreenDialog.startThread();
                            }
                        } else {
                            double widthRate = screenParams[0] / 480F * 0.9F;
                            double heightRate = screenParams[1] / 700F * 0.9F;
                            double useRate = widthRate <= heightRate ? widthRate : heightRate;
                            fullScreenDialog.showFullAdDialog(webView, true, (int) (480.0 * useRate * 0.9F), (int) (700.0 * useRate * 0.9F));
                            if (showDuration != 0) {
                                fullScreenDialog.startThread();
                            }
                        }
                    }
                    // Show success is reported once the dialog is set up, whether or not
                    // startThread() ran.
                    sendInterstitialShowSucceed();
                } else {
                    // Without a usable screen size the show is reported as a failed request.
                    sendInterstitialRequestResult(false);
                }
            }
        }
    }

    /**
     * Registered as "javaScriptInterface" in showWebView(); the onload and onError handlers in the
     * image markup from buildHtml() call its two methods.
     */
    public final static class MyJavaScriptInterface {
        final PublicCustomInterstitialAdapter adapter;
        
        public MyJavaScriptInterface(PublicCustomInterstitialAdapter inter) {
            adapter = inter;
        }

        /**
         * WebView runs bridge methods on a background thread, so the success path is posted to the
         * config handler; with no handler the event is dropped.
         */
        @android.webkit.JavascriptInterface
        public final void adsmogoImageOnload() {
            Handler handler = adapter.configInterface.getHandler();
            if (handler != null) {
                handler.post(new AdTypeCheckTask(adapter));
            }
        }

        @android.webkit.JavascriptInterface
        public final void adsmogoImageOnError() {
            // A failed image load fails the whole request directly from the bridge thread.
            L.e("AdsMOGO SDK", "image err");
            adapter.sendInterstitialRequestResult(false);
        }
    }

    @Override
    public void sendInterstitialRequestResult(boolean isSucceed) {
        // The result reaches the core listener at most once: the listener is nulled after use, so
        // later calls take the else branch. The timer is stopped on every call.
        setRequestSucceed(isSucceed);
        shoutdownTimer();
        if (adsMogoCoreListener != null) {
            // Records cid_type (the value equals the key) in the shared map before reporting; an
            // ad without a cid gives a key such as "_27".
            if (RIBInterstitialCount != null) {
                String cid = "";
                if (ad != null && !TextUtils.isEmpty(ad.cid)) {
                    cid = ad.cid;
                }
                RIBInterstitialCount.getNidAndType().put(cid + "_" + getRation().type, cid + "_" + getRation().type);
            }
            if (!isSucceed) {
                adsMogoCoreListener.requestAdFail(null);
            } else if (configCenter.getAdType() == 128 || configCenter.getAdType() == 8) {
                adsMogoCoreListener.requestAdSuccess(null, getRation().type);
                startStaleDatedTimer();
            }
            adsMogoCoreListener = null;
        } else {
            // Once the listener is spent, a video failure is turned into a close notification
            // instead.
            if (!isSucceed && configCenter.getAdType() == 8) {
                sendInterstitialCloseed(false);
            }
        }
    }

    @Override
    protected void sendInterstitialShowSucceed() {
        super.sendInterstitialShowSucceed();
        // A rich-media view is told it is now on screen; an exception there is ignored so the show
        // still counts.
        if (webView != null) {
            try {
                if (webView instanceof LegendRMWebView) {
                    ((LegendRMWebView) webView).onShowFull();
                }
            } catch (Exception e) {
            }
        }
        // Impression URLs are loaded on a background thread, and only when the ad lists at least
        // one.
        if (ad != null && ad.impUrls != null && ad.impUrls.size() > 0) {
            new InterstitialUrlLoadThread(this, ad.impUrls).start();
        }
    }

    @Override
    public final void prepare() {
        sendClickCount();
    }

    /** 页面加载完成 */
    @Override
    public void onPageComplete() {
        sendClickCount();
    }

    /** 页面加载超时 */
    @Override
    public void requestTimeOut() {
        // A page-load timeout is handled as a failed request, which also stops the timer.
        L.e("AdsMOGO SDK", "html img load time out");
        sendInterstitialRequestResult(false);
    }

    /** 切换另外一个activity */
    @Override
    public void changeCurrentActivity() {
        // Switching activity fails the request only while a video view exists; web ads are
        // unaffected.
        if (videoView == null) {
        } else {
            sendInterstitialRequestResult(false);
        }
    }

    @Override
    public void clearCache() {
        // Dropping these references makes showInterstitialAd() and the video pause, resume and
        // start methods do nothing until a new load.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearView();
            webView = null;
        }
        if (videoView != null) {
            videoView = null;
        }
    }

    /** 广告点击 */
    @Override
    public Ration click() {
        // Taps are routed by handleClick(), not through this return value.
        return null;
    }

    /**
     * Copies the body at urlStr into the file at path in 1 KB chunks with 30-second connect and
     * read timeouts. Returns true only when the whole stream was written; any IOException is
     * printed and gives false, and a partly written file is left in place.
     */
    public static boolean downloadFile(String urlStr, String path) {
        boolean result = false;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = conn.getInputStream();
                fos = new FileOutputStream(path);
                byte[] buf = new byte[1024];
                do {
                    int numRead = is.read(buf);
                    // read() returns -1 at end of stream; a return of 0 is also taken as the end.
                    if (numRead <= 0) {
                        break;
                    }
                    fos.write(buf, 0, numRead);
                } while (true);
                fos.close();
                is.close();
                result = true;
            } finally {
                // The finally block closes both streams again and disconnects even when copying
                // threw; an IOException from closing is ignored.
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                }
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                }
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when there is no activity, no ad, or an ad.type other than 1, 6 or 7;
     * dispatchAd() turns any of these into a failed request.
     */
    final String buildHtml() {
        String html = null;
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null)
            return html;
        // Set before the ad check, so showInterstitialAd() later lays out for the orientation seen
        // at build time.
        horizontal = LegendScreenCalc.getScreenIsHorizontal(activity);
        if (ad == null)
            return html;

        switch (ad.type) {
        // Types 1 and 7 become one image inside a link, stretched to 100% in both directions,
        // whose load outcome is reported through MyJavaScriptInterface; the landscape image
        // ad.imageLink1 is used when horizontal.
        case 1:
        case 7:
            // The style block zeroes padding and margin on every element so the image fills the
            // view edge to edge.
            String htmlStyle = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
                    + "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";

            String s = String.format(
                    "<a href='http://www.adcdefg.com'><img " +
                            "onError=\"window.javaScriptInterface.adsmogoImageOnError();\" " +
                            "onload=\"window.javaScriptInterface.adsmogoImageOnload();\" " +
                            "width='%s' height='%s' src='%s'></img></a>",
                    "100%", "100%", horizontal ? ad.imageLink1 : ad.imageLink);
            html = htmlStyle + s;
            break;
        case 6:
            // Type 6 ads are complete markup from the server, used as is.
            html = ad.adText;
            break;
        }

        return html;
    }

    @Override
    public final void pause() {
        // Runs only for ads that name a package and are not extended; handleClick() calls it after
        // starting a direct download, handing the package name to RepeatCheck.
        if (ad == null || TextUtils.isEmpty(ad.pn) || ad.isExtend)
            return;
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null)
            return;
        RepeatCheck.isAppRepeated(activity, ad.pn);
    }

    @Override
    public final CustomAdInfo getPublicCustom() {
        return ad;
    }

    public final void notifyRequestSucceed() {
        sendInterstitialRequestResult(true);
    }

    public final void notifyAdClosed() {
        sendInterstitialCloseed(false);
    }

    /**
     * Starts CountService with the ad's package, cid, app id, device id, country and ration type.
     */
    void startCountService(int type) {
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }

        // The empty branch falls through to the service start, so it runs only when ad.al is 1 and
        // the type is neither 45 nor 9; every other case returns.
        if (this.ad.al == 1 && type != 45 && type != 9) {
        } else {
            return;
        }
        L.d("AdsMOGO SDK", "start CountService");
        Intent intent = new Intent(activity,
                CountService.class);
        intent.putExtra("package_name", ad.pn);
        intent.putExtra("package_time", System.currentTimeMillis());
        intent.putExtra("appid", this.configCenter.getAppid());
        intent.putExtra("cid", ad.cid);
        intent.putExtra("uuid", GetUserInfo.getDeviceID(activity));
        intent.putExtra("country", this.configCenter.getCountryCode());
        // adtype "1" and actype "3" are fixed for this interstitial adapter.
        intent.putExtra("adtype", "1");
        intent.putExtra("type", "" + this.getRation().type);
        intent.putExtra("actype", "3");
        intent.putExtra("secondDomain", LegendRequestDomain.getSecondDomain());
        activity.startService(intent);
    }

    /**
     * Joins a fixed scheme and host prefix, the second domain, one randomly chosen third domain
     * and the path str.
     */
    private static String buildRandomUrl(String str) {
        Random localRandom = new Random();
        // The index is nextDouble() times the list size, truncated: with 3 domains, 0.7 gives 2.1
        // and index 2. An empty list makes get() throw.
        int i = (int) (localRandom.nextDouble() * LegendRequestDomain.getThirdDomains().size());
        String str2 = "http://cus." + LegendRequestDomain.getSecondDomain() + (String) LegendRequestDomain.getThirdDomains().get(i) + str;
        return str2;
    }

    /**
     * Returns the parsed ad, or null when there is no activity, the parameters cannot be built,
     * the body is empty or the HTTP call throws. Only failures while building parameters report a
     * failed request here; on the other null returns the caller decides.
     */
    public final CustomAdInfo requestCustomAd(String countryCode, int interstitialRequestType) {
        L.d("AdsMOGO SDK", "req mogo getPublicCustom");
        CustomAdInfo localCustomAdInfo = null;
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null)
            return null;
        String params = "";
        String custom = params;
        String adTypeObj;
        try {
            String appId = configCenter.getAppid();
            // Config type 128 is requested as "6" and type 8 as "11"; any other type sends an
            // empty ad type.
            if (this.configCenter.getAdType() == 128) {
                adTypeObj = "6";
            } else if (this.configCenter.getAdType() == 8) {
                adTypeObj = "11";
            } else {
                adTypeObj = "";
            }
            String country = this.configCenter.getCountryCode();
            String deviceId = GetUserInfo.getDeviceID(activity);
            String NetworkType = GetUserInfo.getNetworkType(activity);
            String cityName = configCenter.getCityName();
            // City defaults to "n", and a country code that is not exactly two characters becomes
            // "cn".
            if (TextUtils.isEmpty(cityName)) {
                cityName = "n";
            }
            if (TextUtils.isEmpty(country) || country.length() != 2) {
                country = "cn";
            }
            // interstitialRequestType picks the URL template: 45, 27, 48, 54, or urlCustom for
            // anything else. Each template takes its own argument list, so every format call must
            // match its template's placeholders.
            if (interstitialRequestType == 45) {
                params = String.format(LegendRequestDomain.urlExchange, appId, country, adTypeObj, "2", NetworkType, cityName, deviceId);
            } else if (interstitialRequestType == 27) {
                params = String.format(LegendRequestDomain.urlMogo, appId, country, countryCode, adTypeObj, "2", NetworkType, cityName, deviceId);
                // Type 27 also sends a header "c" holding the hex form of the joined request
                // fields plus a constant suffix.
                custom = LegendUtilTool.convertToHex(appId + adTypeObj + country + "2" + NetworkType + deviceId + countryCode + "YOUR_SIGN_SECRET");
            } else if (interstitialRequestType == 48) {
                // Type 48 accepts only the web and video codes, both with the same template, and
                // fails the request for anything else.
                if (adTypeObj.equals("11")) {
                    params = String.format(LegendRequestDomain.urlPremium, appId, country, countryCode, adTypeObj, "2", NetworkType, cityName, deviceId);
                } else if (adTypeObj.equals("6")) {
                    params = String.format(LegendRequestDomain.urlPremium, appId, country, countryCode, adTypeObj, "2", NetworkType, cityName, deviceId);
                } else {
                    L.e("AdsMOGO SDK", "nonsupport type");
                    sendInterstitialRequestResult(false);
                    return null;
                }
            }else if (interstitialRequestType == 54) {
                params = String.format(LegendRequestDomain.urlRecommend, appId, country, countryCode, adTypeObj, "2", NetworkType, cityName, deviceId);
            } else {
                if (adTypeObj.equals("11"))
                    params = String.format(LegendRequestDomain.urlCustom, appId, country, countryCode, adTypeObj, deviceId);
                else
                    params = String.format(LegendRequestDomain.urlCustom, appId, country, countryCode, adTypeObj, deviceId);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "getPublicCustom err:" + e);
            sendInterstitialRequestResult(false);
            return null;
        }
        HttpGet httpget = new HttpGet(buildRandomUrl(params));
        L.i("AdsMOGO SDK", "getAD Url:" + buildRandomUrl(params));
        if (interstitialRequestType == 27)
            httpget.setHeader("c", custom);
        HttpClient httpClient = null;
        try {
            // Connection and read timeouts both use TIMEOUT_TIME; the timer started in handle()
            // runs 8 seconds longer than that.
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is
            // established.
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_TIME);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);
            httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpget);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                String jsonString = EntityUtils.toString(httpEntity, "UTF-8");
                if (TextUtils.isEmpty(jsonString)) {
                    L.e("AdsMOGO SDK",
                            "PublicCustom jsonString is null");
                    return null;
                }
                // parseCustomJson() turns the UTF-8 body into the ad; a missing entity only logs
                // and returns null.
                localCustomAdInfo = parseCustomJson(jsonString);
            } else {
                L.e("AdsMOGO SDK", "PublicCustom entity is null");
            }
        } catch (ClientProtocolException e) {
            L.e("AdsMOGO SDK",
                    "Caught ClientProtocolException in getAd()", e);
        } catch (IOException e) {
            L.e("AdsMOGO SDK", "Caught IOException in getAd()", e);
        } finally {
            // The client's connection manager is shut down whenever a client was created, whether
            // the call succeeded or threw.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        return localCustomAdInfo;
    }

    /**
     * Drops both listeners, so sendInterstitialRequestResult() no longer reaches a core listener
     * after this.
     */
    @Override
    public void finish() {
        adsMogoCoreListener = null;
        adsMogoInterstitialCloseedListener = null;
        L.e("AdsMOGO SDK", "Ad Finished");
    }

    /** 加载广告网页 */
    public final void showWebView(String url) {
        // url is HTML markup, not an address: both branches pass it to loadDataWithBaseURL as page
        // content with a null base URL.
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null)
            return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Rich media is chosen only for isRm ads of type 6 whose markup mentions mraid.js after
        // its first character. The quoted "mraid.js" is replaced by two script sources built from
        // urlFormat; the first format call passes a scheme beginning with a quote, so the inserted
        // closing tag and second script element sit inside the original script tag's quotes.
        if (this.ad.isRm == true && this.ad.type == 6 && url.indexOf("mraid.js") > 0) {
            String mraidJSurl = "/SDK/IOS/rm/mogoRM/android_mraid.js";
            String mogoJSUrl = "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js";
            richMedia = true;
            url = url.replace("\"mraid.js\"", String.format(urlFormat, "\"http", "my", "adsmogo") + mogoJSUrl + "\"></script><script type=\"application/javascript\" src=\"" + String.format(urlFormat, "http", "my", "adsmogo") + mraidJSurl + "\"");
            webView = new LegendRMWebView(activity, new RichMediaViewListener(this), false);
            // Touches on the rich-media view go to TouchUpCloseListener.
            webView.setOnTouchListener(new TouchUpCloseListener(this));
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        } else {
            // Plain path: JavaScript must be on so the image onload and onError handlers can reach
            // MyJavaScriptInterface.
            richMedia = false;
            webView = new WebView(activity);
            webView.setWebViewClient(new PublicInterstitialWebClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.addJavascriptInterface(new MyJavaScriptInterface(this),"javaScriptInterface");
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            // Only full-markup ads (type 6) on the web config type get the pause-on-touch
            // listener.
            if (this.configCenter.getAdType() == 128 && ad.type == 6) {
                webView.setOnTouchListener(new TouchUpPauseListener(this));
            }
        }
    }

    @Override
    public void startVideo() {

        super.startVideo();
        // Acts once, and only after showVideo() created both views: starts the progress thread,
        // plays, reports the show, then reveals the overlay text.
        if (videoView != null && overlayText != null && videoStarted == false) {
            videoStarted = true;
            new ProgressUpdateThread(this).start();
            videoView.start();
            sendInterstitialShowSucceed();

            overlayText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a video view plus overlay text in a RelativeLayout and adds it to the config view;
     * playback starts later in startVideo().
     */
    public final void showVideo(String urlString) {

        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get()
                    .getActivityReference().get();
        } catch (Exception e) {

        }
        if (activity == null)
            return;
        if (TextUtils.isEmpty(urlString)) {
            return;
        }

        // Each matching Chinese character is replaced throughout the URL by its UTF-8 percent
        // encoding, e.g. 视 becomes %E8%A7%86. The pattern has no groups, so the inner loop only
        // sees group 0; a failed encoding leaves the character unchanged.
        Pattern p = Pattern.compile(chinesePattern);
        Matcher m = p.matcher(urlString);

        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                try {
                    urlString = urlString.replaceAll(m.group(i),
                            URLEncoder.encode(m.group(i), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Uri uri = Uri.parse(urlString);

        overlayText = new TextView(activity);
        overlayText.setVisibility(View.GONE);
        overlayText.setBackgroundColor(Color.argb(100, 128, 155, 173));
        overlayText.setTextColor(Color.WHITE);
        videoView = new com.ixronia.legend.view.LegendVideoView(activity);
        RelativeLayout layout = new RelativeLayout(activity);
        MediaController controller = new MediaController(activity);
        controller.hide();
        // mp4 URLs are cached on external storage in a file named by the MD5 of the URL. A cached
        // file plays from disk; otherwise the video streams from the URI while
        // PublicCustomStaticTask downloads it, which needs network type "2", the case the log
        // calls WiFi.
        if (urlString.indexOf(".mp4") != -1
                || urlString.indexOf(".MP4") != -1) {
            File smsFile = new File("/sdcard/MOGO_VIDEO");
            if (!smsFile.exists())
                smsFile.mkdir();
            localVideoPath = "/sdcard/MOGO_VIDEO/"
                    + MD5.MD5Encode(urlString);
            if (!new File(localVideoPath).exists()) {
                if (GetUserInfo.getNetworkType(activity).equals("2")) {
                    videoView.setVideoURI(uri);
                    new Thread(new PublicCustomStaticTask(this, urlString, localVideoPath)).start();
                } else {
                    L.e("AdsMOGO SDK", "The network is not WiFi");
                    sendInterstitialRequestResult(false);
                    // On failure videoView is cleared and all children of the config view are
                    // removed, so nothing half-built stays on screen.
                    videoView = null;
                    configCenter.getView().removeAllViews();
                    return;
                }
            } else {
                videoView.setVideoPath(localVideoPath);
            }
        } else {
            // Other URLs are always streamed and never cached, with the same network type
            // requirement.
            if (GetUserInfo.getNetworkType(activity).equals("2")) {
                videoView.setVideoURI(uri);
            } else {
                L.e("AdsMOGO SDK", "The network is not WiFi");
                sendInterstitialRequestResult(false);
                videoView = null;
                configCenter.getView().removeAllViews();
                return;
            }
        }

        // Error, prepared, completion and touch listeners all receive this adapter; taps on the
        // video go to AdClickListener.
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new AdClickListener(this));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The overlay text sits at the top right of the layout, 2 px in from the top and right
        // edges.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(0, 2, 2, 0);
        layout.addView(videoView);
        layout.addView(overlayText, params);
        // The layout fills the config view; without that view the request fails after the
        // listeners are already attached.
        if (configCenter.getView() != null) {
            configCenter.getView().addView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            L.i("AdsMOGO SDK", "Video ViewGroup is null");
            sendInterstitialRequestResult(false);
        }
    }

    @Override
    public boolean onClickCloseButton() {
        // The close decision belongs to the interstitial core; once it is collected the click is
        // reported as not handled.
        LegendInterstitialCore core = adsMogoInterstitialCoreReference.get();
        if (core == null)
            return false;
        return core.handleCloseButtonClick();
    }

    @Override
    public void closeInterstitialAD() {
        super.closeInterstitialAD();
        L.d("AdsMOGO SDK", "publicCustom closeInterstitialAD");
        // Closes whichever dialog was used for the show; either may be null.
        if (fullScreenDialog != null)
            fullScreenDialog.closeDialog();
        if (customDialog != null)
            customDialog.dismiss();
    }

    /**
     * Returns true whenever the ad has a link and a branch ran, even if the launch inside it
     * failed and was only logged; returns false with no activity or no link.
     */
    public final boolean handleClick() {
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null)
            return false;
        // For video-resource ads a non-empty ad_res_clkUrl replaces ad.link as the click target.
        if (TextUtils.isEmpty(ad.ad_res_clkUrl) == false && ad.ad_res_type == 8) {
            ad.link = ad.ad_res_clkUrl;
        }
        if (ad != null && !TextUtils.isEmpty(ad.link)) {
            // On web ads the full-screen dialog is closed before leaving for the target.
            if (this.configCenter.getAdType() == 128
                    && this.fullScreenDialog != null) {
                this.fullScreenDialog.closeDialog();
            }
            // linkType 2 is a download: launchType 2 downloads straight away, after a yes/no
            // dialog when getDownloadIsShowDialog() is true, and any other launchType opens
            // ShowInfoDialog with the app details.
            if (ad.linkType == 2) {
                if (ad.launchType == 2) {
                    if (configInterface.getDownloadIsShowDialog()) {
                        // 下载提示
                        String message;
                        String title;
                        String downloadText;
                        String cancelText;
                        // Dialog text is Chinese for country code cn, in any letter case, and
                        // English otherwise.
                        if (configCenter.getCountryCode().equalsIgnoreCase("cn")) {
                            message = "确定要下载吗?";
                            title = "提示";
                            downloadText = "确认";
                            cancelText = "取消";
                        } else {
                            message = "Are you sure you want to download?";
                            title = "Message";
                            downloadText = "OK";
                            cancelText = "Cancel";
                        }
                        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
                        downloadDialog.setMessage(message)
                                .setTitle(title)
                                .setPositiveButton(downloadText,
                                        new InstallConfirmListener(this))
                                .setNegativeButton(cancelText,
                                        new CancelDialogListener(this));
                        downloadDialog.create();
                        downloadDialog.show();
                    } else {
                        // Direct download passes ad.promptInstall as the first argument to
                        // startUpdateDownload, then counts the click, starts CountService and
                        // calls pause().
                        int DownloadLocation = ad.promptInstall;
                        int adNetWorkID = this.getRation().type;
                        String cid = ad.cid;
                        LegendUtilTool.startUpdateDownload(DownloadLocation,
                                ad.link, ad.appName, activity,
                                ad.cpapkg, ad.cpaiurl, ad.cparurl,
                                ad.cpadurl);
                        sendClickCount();
                        startCountService(this.getRation().type);
                        pause();
                    }
                } else {
                    // Orientation values other than landscape, such as undefined, leave
                    // isLandscape false.
                    Configuration configuration = activity.getResources().getConfiguration();
                    boolean isLandscape = false;
                    int orientation = configuration.orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        isLandscape = true;
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        isLandscape = false;
                    }
                    new ShowInfoDialog(this.getRation().type, ad.cid, configInterface, activity,
                            ad.iconLink, ad.appName, ad.appDes, ad.imageUrlList, ad.link, isLandscape, this).show();
                    startCountService(this.getRation().type);
                }

            } else if (ad.linkType == 1) {
                // linkType 1 opens the link in LegendWebView; the adapter is stored in
                // ClickSingleton under its toString() key, which goes in the Intent. If that
                // activity cannot start, the entry is removed, an ACTION_VIEW intent opens the
                // link and the click is counted here.
                com.ixronia.legend.controller.ClickSingleton.getInstance();
                String key = toString();
                try {
                    com.ixronia.legend.controller.ClickSingleton.getMap().put(key, this);
                    Intent intent = new Intent(activity, LegendWebView.class);
                    Bundle bl = new Bundle();
                    bl.putString("link", ad.link);
                    bl.putString("sendClickSingleton", key);
                    intent.putExtras(bl);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // When run in here it means that LegendWebView havn't
                    // registered at androidManifests
                    com.ixronia.legend.controller.ClickSingleton.getMap().remove(key);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(ad.link));
                    activity.startActivity(intent);
                    sendClickCount();
                }
            } else if (ad.linkType == 7) {
                // linkType 7 launches the installed app named by extendPackage; a null package or
                // any launch error shows a toast instead.
                try {
                    if (extendPackage != null) {
                        Intent it = activity.getPackageManager().getLaunchIntentForPackage(extendPackage);
                        // 转向
                        activity.startActivity(it);
                        sendClickCount();
                    } else {
                        Toast.makeText(activity, "打开应用失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                    Toast.makeText(activity, "打开应用失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Every other linkType opens the link with ACTION_VIEW in a new task; 4 and 5 set
                // a video or audio MIME type so a media player can match. A launch error is logged
                // and the click is not counted.
                try {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link));
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (ad.linkType == 4) {
                        it.setDataAndType(Uri.parse(ad.link), "video/*");
                    }
                    if (ad.linkType == 5) {
                        it.setDataAndType(Uri.parse(ad.link), "audio/*");
                    }

                    activity.startActivity(it);
                    sendClickCount();
                } catch (Exception e) {
                    L.w("AdsMOGO SDK", "onclick open activity err:" + e);
                }
            }
        } else {
            L.w("AdsMOGO SDK", "In onInterceptTouchEvent(), but custom.link is null");
            return false;
        }
        return true;
    }

    /**
     * Loads the ad's click-tracking URLs on a background thread when there are any, then always
     * records the click through the superclass.
     */
    public final void sendClickCount() {
        if (ad != null && ad.clickUrls != null && ad.clickUrls.size() > 0) {
            new InterstitialUrlLoadThread(this, ad.clickUrls).start();
        }
        this.sendInterstitialClickCount();
        L.v("AdsMOGO SDK", "sendCountClick finish");
    }

    @Override
    public void onInterstitialVideoEndSendResult() {
        super.onInterstitialVideoEndSendResult();
        L.e("AdsMOGO SDK", "onInterstitialVideoEndSendResult");
        // The play-end listener is told at most once and then cleared.
        if (adsMogoCorePlayEndListener != null) {
            adsMogoCorePlayEndListener.playEnd();
            adsMogoCorePlayEndListener = null;
        }
    }

    @Override
    public void onInterstitialVideoSendCloseed() {
        L.e("AdsMOGO SDK", "onInterstitialVideoSendCloseed");
        sendInterstitialCloseed(false);
    }

    /**
     * Taps in the video activity use the same routing as taps on the dialog.
     */
    @Override
    public boolean onInterstitialVideoSendClick() {
        return handleClick();
    }

    @Override
    public void onInterstitialVideoSendResult(boolean res) {
        L.e("AdsMOGO SDK", "onInterstitialVideoSendResult  " + res);
        // Result from the video activity: success reports the show; failure fails the request and
        // removes the counter-map entry added in showInterstitialAd().
        if (res) {
            sendInterstitialShowSucceed();
        } else {
            sendInterstitialRequestResult(false);
            LegendInterstitialVideoSendCounter.getInstance();
            String key = toString();
            try {
                LegendInterstitialVideoSendCounter.getCountMap().remove(key);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void PauseVideo() {
        if (videoView != null) {
            overlayText.setVisibility(View.GONE);
            // The position is saved before pausing so ResumeVideo() can restore it; overlayText is
            // set together with videoView in showVideo(), so it exists here too.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.PauseVideo();
    }

    @Override
    public void ResumeVideo() {
        super.ResumeVideo();
        if (videoView != null) {
            // A negative position means nothing to restore; after the seek the value is reset so
            // it is used only once.
            if (savedPosition >= 0) {
                videoView.seekTo(savedPosition);
                savedPosition = -1;
            }
            videoView.start();
            paused = false;
        }
    }
}
