package com.ixronia.legend.itl;

import android.view.View;

import com.ixronia.legend.adapter.LegendCustomEventPlatformEnum;

/**
 * 插屏广告及视频广告回调
 */

public interface LegendInterstitialListener {
    /**
     * 插屏/视频关闭时回调
     *
     * @param isBackToActivity is back to user main activity
     */
    void onInterstitialCloseAd(boolean isBackToActivity);

    /**
     * 插屏/视频被点击时回调
     */
    void onInterstitialClickAd(String appKey);
    /**
     * 第三方广告平台点击
     */
    void onInterstitialRealClickAd(String nId);
    /**
     * 当插屏/视频开始显示时调用
     */
    void onShowInterstitialScreen(String nId);
    /**
     * 点击关闭按钮时回调
     */
    boolean onInterstitialClickCloseButton();

    /**
     * 插屏/视频使用的view
     *
     * @return view for video and advertisement
     */
    View onInterstitialGetView();

    /**
     * 通知开发者广告已过期
     */
    boolean onInterstitialStaleDated(String nId);

    /**
     * 初始化结束后回调
     */
    void onInitFinish();

    /**
     * 返回对应平台的自定义广告处理类
     *
     * @param platform 自定义广告平台枚举
     * @return 对应的平台广告处理类Class类
     */
    Class getCustomEvemtPlatformAdapterClass(LegendCustomEventPlatformEnum platform);
}
