package com.ixronia.legend.ycm.android.ads.common;

import android.content.Context;

import com.ixronia.legend.ycm.android.ads.controller.AdBaseController;
import com.ixronia.legend.ycm.android.ads.util.HttpUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import org.json.JSONObject;

/**
 * Loads the SDK config from the server: the ad and track endpoints and whether to run the
 * speed test.
 */
public class ConfigLoader {

    public static class Config {
        private boolean doTest;
        private String testUrl;
        private String reportUrl;

        public boolean isDoTest() {
            return doTest;
        }

        public String getTestUrl() {
            return testUrl;
        }

        public String getReportUrl() {
            return reportUrl;
        }
    }

    /** GET {server}config?pk=..&sdkv=..&os=android; null on failure. */
    public Config loadServerConfig(Context context) {
        try {
            String url = AdManager.SERVER + "config?pk=" + context.getPackageName() + "&sdkv="
                    + AdManager.SDK_VERSION + "&os=android";
            JSONObject obj = new JSONObject(Utils.convertStreamToString(HttpUtil.requestGet(url)));
            Config config = new Config();
            config.doTest = obj.optBoolean("doTest", false);
            config.testUrl = obj.optString("testUrl", null);
            config.reportUrl = obj.optString("reportUrl", null);
            AdBaseController.setEndpoints(obj.optString("requestUrl", null),
                    obj.optString("trackUrl", null));
            return config;
        } catch (Exception e) {
            LogUtil.addErrorLog("loadServerConfig " + e.getMessage());
            return null;
        }
    }
}
