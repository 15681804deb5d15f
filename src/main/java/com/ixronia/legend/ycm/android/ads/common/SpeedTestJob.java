/*
 * Times a GET to the config's test URL and reads the whole body, so the time covers the download.
 * It returns the elapsed milliseconds as a Long, or null on any failure.
 */
package com.ixronia.legend.ycm.android.ads.common;

import com.ixronia.legend.ycm.android.ads.util.HttpUtil;
import com.ixronia.legend.ycm.android.ads.util.Utils;

import java.io.InputStream;

final class SpeedTestJob implements AdAsyncWorker.AsyncJob
{
    private ConfigLoader.Config config;
    
    SpeedTestJob(ConfigResultListener configResultListener, ConfigLoader.Config config) {
        this.config = config;
    }
    
    @Override
    public final Object run()
    {
        InputStream in = null;
        // The start time is taken before the request so that connection setup is counted; for
        // example, a start at 1000 and a finish at 1350 yield 350.
        long startTime = System.currentTimeMillis();
        try {
            in = HttpUtil.requestGet(config.getTestUrl());
            Utils.convertStreamToString(in);
        } catch (Exception e){ 
            return null;
        } finally {
            // Runs on both the success and failure paths, so the stream is closed before either
            // the timing or null is returned.
            Utils.closeStream(in);
        }
        return System.currentTimeMillis() - startTime;
    }

}
