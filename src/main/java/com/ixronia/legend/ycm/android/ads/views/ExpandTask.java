/*
 * Runnable that builds a new MRAID-enabled AdWebView for an expand and stores it as the handler's
 * expandedAdView. It applies the expand size and custom-close settings from ExpandParams, loads
 * the given HTML and attaches an ExpandLoadedListener to complete the expand once loading
 * finishes. Any exception is logged and reported to the page as an MRAID error for the expand
 * action.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.os.Build;
import android.view.View;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;

/**
 * Expand任务类
 * @desc ExpandTask
 */
final class ExpandTask implements Runnable {
    /** 参数集合对象 */
    final ExpandParams params;
    /** 页面html脚本 */
    private String html;

    /**
     * 构造函数
     * @param params 参数集合对象
     * @param html 页面html脚本
     */
    ExpandTask(ExpandParams params, String html) {
        this.params = params;
        this.html = html;
    }

    @Override
    public final void run() {
        try {
            // 实例化一个AdWebView对象
            params.handler.expandedAdView = new AdWebView(params.handler.mContext);
            // 支持MRAID
            params.handler.expandedAdView.setIssupportMraid(true);
            // Below API level 19 the wide viewport stays off; from 19 on it is turned on, and
            // overview mode is on in both cases.
            if(Build.VERSION.SDK_INT < 19) {
                // 关闭宽视角模式
                params.handler.expandedAdView.getSettings().setUseWideViewPort(false);
            } else {
                // 打开宽视角模式
                params.handler.expandedAdView.getSettings().setUseWideViewPort(true);
            }
            params.handler.expandedAdView.getSettings().setLoadWithOverviewMode(true);
            // 设置Expand的相关属性
            params.handler.expandedAdView.setExpandProperties(params.width.toString(), params.height.toString(), params.useCustomClose.toString());
            params.handler.expandedAdView.setVisibility(View.VISIBLE);
            // Colour 0 is fully transparent, so the expanded view has no background of its own
            // when the handler's main web view reports server transparency.
            if (params.handler.mWebView.isServerTransparent()) {
                // 透明
                params.handler.expandedAdView.setBackgroundColor(0);
            }
            // 在webview中载入html数据，类型为"text/html"，编码为"UTF-8"
            params.handler.expandedAdView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // 设置页面加载完成监听事件
            params.handler.expandedAdView.setAdOtherWebLoadedListener(new ExpandLoadedListener(this));
        } catch(Exception e) {
            // 添加错误日志
            LogUtil.addErrorLog("expandTwoCreative " + e.getMessage());
            // 触发MRAID错误事件
            params.handler.mraidInterface.fireErrorEvent(e.getMessage(), "expand");
        }
    }
}
