package com.ixronia.legend.itl;

/**
 * isReady true means an ad can be shown now, and false means it cannot.
 */
public interface LegendInterstitialStateListener {
    /**
     * 用于广告状态回调
     *
     * @param isReady Can Interstitial/Video ShowImage false:NO true:YES
     */
    void onInterstitialStateChange(boolean isReady);
}
