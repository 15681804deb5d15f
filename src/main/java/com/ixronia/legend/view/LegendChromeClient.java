/*
 * Connects the WebView's browser events to the owning LegendWebView, which is also the context for
 * each dialog built here. Geolocation requests and JavaScript alerts become non-cancelable dialogs
 * whose buttons answer the pending callback or result. Full-screen custom views swap places with
 * adWebView through the shared customView, customViewFrame and customViewCallback fields. Load
 * progress drives adBar and the pause and navigation buttons.
 */
package com.ixronia.legend.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LegendChromeClient
        extends WebChromeClient {
    private LegendWebView webView;

    LegendChromeClient(LegendWebView legendWebView) {
        this.webView = legendWebView;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        final String requestOrigin = origin;
        final GeolocationPermissions.Callback permissionCallback = callback;
        // The third invoke argument is false in both buttons, so the choice is not retained and
        // the origin is asked again on its next request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.webView)
                .setMessage(requestOrigin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.invoke(requestOrigin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.invoke(requestOrigin, false, false);
                    }
                });
        // Non-cancelable, so the callback is answered only through one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public final void onHideCustomView() {
        // Teardown runs only while a custom view is recorded, so a second hide call does nothing;
        // the callback is told after the view is detached.
        if (this.webView.customView != null) {
            this.webView.customView.setVisibility(View.GONE);
            this.webView.customViewFrame.removeView(this.webView.customView);
            this.webView.customView = null;
            this.webView.customViewFrame.setVisibility(View.GONE);
            this.webView.customViewCallback.onCustomViewHidden();
            this.webView.adWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView the alert is handled here; the page waits until
        // JsAlertListener confirms the result, which is why the dialog cannot be cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.webView).setTitle(message).setPositiveButton("确定", new JsAlertListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Progress 0 changes nothing; 1 to 99 update the bar and show the pause button unless
        // paused; 100 updates the bar and refreshes the ad navigation buttons.
        if (progress > 0) {
            this.webView.adBar.updateProgress(progress);
            if (progress < 100) {
                if (!this.webView.paused) {
                    this.webView.showPauseButton();
                }
            } else {
                this.webView.updateAdNavButtons();
            }
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        this.webView.setTitle(title);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // adWebView is hidden in both branches; while a custom view is already shown, a new one is
        // refused by reporting it hidden at once.
        this.webView.adWebView.setVisibility(View.GONE);
        if (this.webView.customView != null) {
            callback.onCustomViewHidden();
        } else {
            this.webView.customViewFrame.addView(view);
            this.webView.customView = view;
            this.webView.customViewCallback = callback;
            this.webView.customViewFrame.setVisibility(View.VISIBLE);
        }
    }
}
