package com.ixronia.legend.ycm.android.ads.common;

import android.content.Context;

import com.ixronia.legend.ycm.android.ads.util.HttpUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

/**
 * Reports the measured download latency to the config's report url.
 */
public class SpeedTester {
    public static void sendSpeedTestReport(Context context, long latency, ConfigLoader.Config config) {
        if (config.getReportUrl() == null) {
            return;
        }
        try {
            String url = config.getReportUrl() + (config.getReportUrl().contains("?") ? "&" : "?")
                    + "latency=" + latency + "&pk=" + context.getPackageName();
            Utils.closeStream(HttpUtil.requestGet(url));
        } catch (Exception e) {
            LogUtil.addErrorLog("sendSpeedTestReport " + e.getMessage());
        }
    }
}
