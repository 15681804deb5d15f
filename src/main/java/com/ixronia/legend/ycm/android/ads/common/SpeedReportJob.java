/*
 * Last step of the speed test chain: sends the measured latency together with the config and the
 * context found through the owning SpeedTestResultListener, and returns null because no listener
 * reads it.
 */
package com.ixronia.legend.ycm.android.ads.common;

final class SpeedReportJob implements AdAsyncWorker.AsyncJob
{
    private SpeedTestResultListener speedListener;
    private long latency;
    
    SpeedReportJob(SpeedTestResultListener speedListener, long latency) {
        this.speedListener = speedListener;
        this.latency = latency;
    }
    
    @Override
    public final Object run()
    {
        SpeedTester.sendSpeedTestReport(speedListener.configListener.context, latency, speedListener.config);
        return null;
    }

}
