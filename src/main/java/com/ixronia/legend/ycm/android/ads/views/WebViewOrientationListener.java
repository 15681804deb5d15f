/*
 * Rotation watcher for the AdWebView that forwards orientation changes to the view, acting only
 * when the configuration orientation differs from the last one stored.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 屏幕方向改变监听事件类
 * @desc WebViewOrientationListener
 */
final class WebViewOrientationListener extends OrientationEventListener{
    /** AdWebView类对象 */
    private AdWebView webView;

    /**
     * 构造函数
     * @param webView AdWebView对象
     * @param context 上下文对象
     */
    WebViewOrientationListener(AdWebView webView, Context context) {
        super(context);
        this.webView = webView;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // The raw angle is dropped in favour of the configuration orientation, so
        // onOrientationChange runs once per portrait or landscape switch, not on every sensor
        // update.
        orientation = webView.context.getResources().getConfiguration().orientation;
        if(orientation != webView.lastOrientation) {
            synchronized(this) {
                // 保存AdWebView类当前屏幕的方向参数
                webView.lastOrientation = orientation;
                // 处理屏幕改变状态
                webView.onOrientationChange(orientation);
            }
        }
    }
}
