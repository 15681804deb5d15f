/*
 * Shows native dialogs for two WebView requests from ad pages: geolocation permission prompts and
 * JavaScript alerts. Each dialog is a non-cancelable AlertDialog on the AdWebView's context, so
 * the page's pending callback or JsResult is resolved only through a button press.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 广告WebChrome类
 * @desc AdWebChromeClient
 */
final class AdWebChromeClient extends WebChromeClient {
    /** AdWebView类对象 */
    private AdWebView webView;

    /**
     * 构造函数
     * @param webView AdWebView类对象
     */
    AdWebChromeClient(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // 由用户决定是否允许获取位置
        AlertDialog.Builder b = new AlertDialog.Builder(webView.context).setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The third argument, retain, is false, so the choice covers this request
                        // only and the origin is asked again next time.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.invoke(origin, false, false);
                    }
                });
        // Non-cancelable so that back or outside taps cannot close the prompt without invoking the
        // callback.
        b.setCancelable(false);
        b.create();
        b.show();
    }

    /**
     * 处理JavaScript脚本的AlertDialog
     */
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // 弹出对话框
        AlertDialog.Builder b = new AlertDialog.Builder(webView.context).setTitle(message).setPositiveButton("确定", new JsAlertClickListener(this, result));
        b.setCancelable(false);
        b.create();
        b.show();
        // Returning true tells WebView the alert is handled here, and the page waits until
        // JsAlertClickListener confirms the result.
        return true;
    }
}
