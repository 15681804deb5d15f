/*
 * Takes the timing from SpeedTestJob and, when it is non-null, queues a SpeedReportJob with it;
 * the report job gets a null listener, so its outcome is ignored.
 */
package com.ixronia.legend.ycm.android.ads.common;

final class SpeedTestResultListener implements AdAsyncWorker.AsyncJobListener
{
    final ConfigResultListener configListener;
    final ConfigLoader.Config config;
    
    SpeedTestResultListener(ConfigResultListener configListener, ConfigLoader.Config config) {
        this.configListener = configListener;
        this.config = config;
    }
    
    @Override
    public final void CallBack(Object result)
    {
        if (result != null) {
            // The result arrives as a boxed Long, so its decimal string parses straight back, for
            // example "350" to 350.
            long speed = Long.parseLong(result.toString());
            AdAsyncWorker.doAsyncJob(new SpeedReportJob(this, speed), null);
        }
    }

}
