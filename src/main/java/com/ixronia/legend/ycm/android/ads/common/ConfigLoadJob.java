/*
 * Async job that builds a fresh ConfigLoader on every run and returns whatever loadServerConfig
 * yields for the stored context as the job result.
 */
package com.ixronia.legend.ycm.android.ads.common;

import android.content.Context;

final class ConfigLoadJob implements AdAsyncWorker.AsyncJob
{
    private Context context;
    
    ConfigLoadJob(Context context) {
        this.context = context;
    }
    
    @Override
    public final Object run()
    {
        ConfigLoader loader = new ConfigLoader();
        return loader.loadServerConfig(context);
    }

}
