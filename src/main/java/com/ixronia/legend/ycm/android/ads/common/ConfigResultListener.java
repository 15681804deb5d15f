/*
 * Receives the loaded config. When the config is non-null and isDoTest is true, it queues a
 * SpeedTestJob, and that job's result goes to a SpeedTestResultListener built from this listener
 * and the same config.
 */
package com.ixronia.legend.ycm.android.ads.common;

import android.content.Context;

final class ConfigResultListener implements AdAsyncWorker.AsyncJobListener
{
    /**
     * The context is package-visible because SpeedReportJob reaches it through
     * SpeedTestResultListener.configListener.
     */
    final Context context;
    
    ConfigResultListener(Context context) {
        this.context = context;
    }
    
    @Override
    public final void CallBack(Object result)
    {
        if (result != null) {
            ConfigLoader.Config config = (ConfigLoader.Config)result;
            if (config.isDoTest()) {
                AdAsyncWorker.doAsyncJob(new SpeedTestJob(this, config), new SpeedTestResultListener(this, config));
            }
        }
    }

}
