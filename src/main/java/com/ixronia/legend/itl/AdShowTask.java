/*
 * Runnable that shows an adapter's ad, reading the ad type from the interstitial's config center
 * when it runs: 128 takes the interstitial path, and any other value plays a video.
 */
package com.ixronia.legend.itl;

import com.ixronia.legend.adapter.LegendAdapter;

final class AdShowTask implements Runnable {
    private LegendInterstitialCore core;
    private LegendAdapter adapter;

    AdShowTask(LegendInterstitialCore core, LegendAdapter adapter) {
        this.core = core;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // 128: 插屏, 其他: 视频
        if (core.interstitial.getLegendConfigCenter().getAdType() == 128) {
            adapter.showInterstitialAd();
        } else {
            adapter.startVideo();
        }
    }
}
