package com.ixronia.legend.mriad.view;

/**
 * 广告视图的事件回调
 *
 */
public interface LegendRMWebView$LegendRmViewListener {
    public boolean onDefaultClose();

    public boolean onExpandClose();

    public boolean onExpand();

    public boolean onResizeClose();

    public boolean onResize();

    public void handleRequest(String URLString);

    public void onAdSucceed();

    public void onAdFailure();

    /**
     * 广告展示时调用
     */
    public void onAdStart();

    /**
     * 广告停止展示时调用
     */
    public void onAdStop();
}
