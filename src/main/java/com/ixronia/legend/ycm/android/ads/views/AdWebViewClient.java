/*
 * Drives the ad WebView's page lifecycle and link handling. When a page finishes on an
 * MRAID-enabled view, it pushes placement type, device features, screen and max size, expand
 * defaults, position and state into the MRAID interface, then fires the ready and viewable events.
 * On the first finish only, it also notifies the load listeners and sets isLoaded. Link clicks are
 * intercepted: mailto, sms and tel links go to system apps through intents, and every other link
 * is loaded back into the same view.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.MailTo;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.ycm.android.ads.util.EnumUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

import java.net.URLDecoder;

/**
 * 广告WebView类
 * @desc AdWebViewClient
 */
final class AdWebViewClient extends WebViewClient {
    /** AdWebView类对象 */
    private AdWebView webView;

    /**
     * 构造函数
     * @param webView AdWebView类对象
     */
    AdWebViewClient(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if(webView.supportMraid) {
            // 设置广告类型
            webView.mraidInterface.setPlacementType(webView.adPlacementType);
            // 设置设备支持特性
            webView.mraidInterface.setDeviceFeatures();
            // Hardware acceleration for inline video can only be turned on through an Activity
            // window, so with any other context the request is only logged.
            if(webView.mraidInterface.getDeviceFeatures().isSupported(EnumUtil.FEATURES.inlineVideo)) {
                // 支持内联视频播放
                if(webView.context instanceof Activity) {
                    // 设置屏幕窗口属性，开启硬件加速
                    ((Activity) webView.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                } else {
                    LogUtil.addLog("onPageFinished Video support enabled, but context is not an activity, so cannot adjust web view window properties for hardware acceleration");
                }
            }
            // 实例化Rectangle类对象
            Rect rect = new Rect();
            // 获取窗口可见区域
            if(webView.context instanceof Activity)
                ((Activity) webView.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // 获取屏幕宽度
            int screenWidth = webView.metrics.widthPixels;
            // 获取屏幕高度
            int screenHeight = webView.metrics.heightPixels - rect.top;
            // screenHeight subtracts rect.top, the top of the visible frame, so heightPixels 1920
            // with rect.top 72 gives 1848; with a non-Activity context rect stays all zero and the
            // full height is used. Expand width and height are strings that must parse as decimal
            // integers, and if any of the three values is null the defaults fall back to the
            // usable screen size with custom close off.
            if(webView.expandWidth != null && webView.expandHeight != null && webView.expandUseCustomClose != null) {// 设置默认扩展属性
                webView.mraidInterface.setDefaultExpandProperties(Integer.valueOf(webView.expandWidth), Integer.valueOf(webView.expandHeight), webView.expandUseCustomClose);
            } else {
                webView.mraidInterface.setDefaultExpandProperties(screenWidth, screenHeight, "false");
            }
            // 设置屏幕尺寸
            webView.mraidInterface.setScreenSize(screenWidth, screenHeight);
            // 设置最大尺寸
            webView.mraidInterface.setMaxSize(screenWidth, screenHeight);
            // 获取控件宽高
            int left = webView.getWidth();
            // left and top hold the view's width and height, not coordinates; they are passed as
            // the size arguments after the on-screen x and y.
            int top = webView.getHeight();
            // getLocationOnScreen fills this two-slot array with the view's x and y on screen.
            int[] location = new int[] {
                    0, 0
            };
            webView.getLocationOnScreen(location);
            // 获取控件在屏幕的左方坐标
            int defaultX = location[0];
            // 获取控件在屏幕的顶方坐标
            int defaultY = location[1];
            // 设置默认位置
            webView.mraidInterface.setDefaultPosition(defaultX, defaultY, left, top);
            // 设置当前位置
            webView.mraidInterface.setCurrentPosition(defaultX, defaultY, left, top);
            // 设置MRAID状态
            if(webView.otherWebLoadedListener == null) {
                // A view with otherWebLoadedListener set starts in the expanded state; any other
                // view starts in the default state.
                webView.mraidInterface.setState(EnumUtil.STATES.DEFAULT);
            } else {
                webView.mraidInterface.setState(EnumUtil.STATES.expanded);
            }
            // 触发ready事件
            webView.mraidInterface.fireReadyEvent();
            // 触发可见改变事件
            webView.mraidInterface.setViewable(true);
            webView.mraidInterface.fireViewableChangeEvent(true);
        }
        // The MRAID block runs on every page finish, but the load listeners fire only once per
        // view because isLoaded is set at the end.
        if(!webView.isLoaded) {
            if(webView.mAdWebLoadedListener != null) {
                // WebView加载完毕
                webView.mAdWebLoadedListener.onWebViewLoadFinished();
            }
            if(webView.otherWebLoadedListener != null) {
                // 转换WebView加载完毕
                webView.otherWebLoadedListener.onWebViewLoadFinished();
            }
            webView.isLoaded = true;
        }
        LogUtil.addLog("Banner webview onPageFinish");
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.addLog("onPageStarted issupportMraid = " + webView.supportMraid);
    }

    /**
     * 监听页面重定向
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The undecoded URL is kept because the fallback branches load it rather than the decoded
        // form.
        final String originalUrl = url;
        try {
            // 使用特定的字符集将包含在 the application/x-www-form-urlencoded MIME字符串转换成普通字符串。
            url = URLDecoder.decode(url, "UTF-8");
            // 创建一个Uri对象
            Uri uri = Uri.parse(url);
            // The scheme comes from the decoded URL; a URL with no scheme makes getScheme return
            // null, the call throws, and the outer catch loads the original URL.
            if(uri.getScheme().equalsIgnoreCase("mailto")) {
                // 创建MailTo对象
                MailTo mailTo = MailTo.parse(url);
                // 创建Intent对象
                Intent i = new Intent(Intent.ACTION_SEND);
                // 设置Intent会打开邮件应用程序
                i.setType("text/plain");
                // 设置一个包含电子邮件地址的字符串以作为电子邮件的收件人
                i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        mailTo.getTo()
                });
                // 设置一个字符串以包含在电子邮件中作为要发送的主题
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                // 设置一个包含电子邮件地址的字符串以作为电子邮件的扩展收件人
                i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
                // 设置要作为电子邮件消息发送的文本
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                // 获得Context对象，开始一个新的activity
                webView.context.startActivity(i);
            } else if(uri.getScheme().equalsIgnoreCase("sms")) {
                // If the SMS app intent cannot be started, the catch retries with a plain VIEW
                // intent on the URI in a new task.
                try {
                    // 创建一个目的为Intent.ACTION_VIEW的Intent对象
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // 设置Intent打开短信应用程序
                    i.setType("vnd.android-dir/mms-sms");
                    // The number runs from after the four-character sms: prefix to the first '?',
                    // and the body is everything after the first '='; sms:12345?body=hi gives
                    // 12345 and hi, while sms:12345 gives 12345 and an empty body.
                    String number = url.indexOf("?") > 0 ? url.substring(4, url.indexOf("?")) : url.substring(4);
                    String body = url.indexOf("=") > 0 ? url.substring(url.indexOf("=") + 1) : "";
                    i.putExtra("address", number);
                    i.putExtra("sms_body", body);
                    // 获得Context对象，开始一个新的activity
                    webView.context.startActivity(i);
                } catch(Exception e) {
                    // 创建一个使用URI打开的Intent对象
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    // 设置新的任务
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 获得Context对象，开始一个新的activity
                    webView.context.startActivity(i);
                }
            } else if(uri.getScheme().equalsIgnoreCase("tel")) {
                // 创建一个的目的为Intent.ACTION_DIAL的Intent对象
                Intent i = new Intent(Intent.ACTION_DIAL);
                // 设置拨号号码
                i.setData(uri);
                // 获得Context对象，开始一个新的activity
                webView.context.startActivity(i);
            } else {
                // 加载URL
                view.loadUrl(originalUrl);
            }
        } catch(Exception e) {
            view.loadUrl(originalUrl);
        }
        // Always returns true, so WebView never navigates on its own; ordinary links reach the
        // page only through the explicit loadUrl calls above.
        return true;
    }
}
