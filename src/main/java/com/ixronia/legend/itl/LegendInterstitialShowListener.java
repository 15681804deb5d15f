/*
 * Callback interface with a single method for reporting a successful show.
 */
package com.ixronia.legend.itl;

public interface LegendInterstitialShowListener {
    /**
     * 显示成功的回调
     */
    void onInterstitialShowed();

}
