/*
 * Lazily created shared counter object plus a static map, which getCountMap creates on first use
 * and returns every time after that. The map is static, so objects built through the public
 * constructor share it too. getInstance logs the instance on each call.
 */
package com.ixronia.legend.itl;

import com.ixronia.legend.util.L;

import java.util.HashMap;

/**
 * Mogo缓存全局Count
 */
public final class LegendInterstitialVideoSendCounter {
    private static LegendInterstitialVideoSendCounter instance = null;
    private static HashMap countMap = null;

    public LegendInterstitialVideoSendCounter() {

    }

    public static LegendInterstitialVideoSendCounter getInstance() {
        if (instance == null) {
            instance = new LegendInterstitialVideoSendCounter();
        }
        L.d("AdsMOGO SDK", "LegendInterstitialVideoSendCount : " + instance);
        return instance;
    }

    public static HashMap getCountMap() {
        if (countMap == null) {
            countMap = new HashMap();
        }
        return countMap;
    }
}
