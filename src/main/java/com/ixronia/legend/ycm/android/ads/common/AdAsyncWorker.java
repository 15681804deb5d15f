package com.ixronia.legend.ycm.android.ads.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a job on a background thread and hands its result to the listener on the main looper.
 */
public class AdAsyncWorker {
    public interface AsyncJob {
        public Object run();
    }

    public interface AsyncJobListener {
        public void CallBack(Object result);
    }

    public static void doAsyncJob(final AsyncJob job, final AsyncJobListener listener) {
        new Thread("AdAsyncWorker") {
            @Override
            public void run() {
                Object result = job.run();
                if (listener != null) {
                    Handler handler = new Handler(Looper.getMainLooper(), new AsyncResultHandler(listener));
                    Message msg = handler.obtainMessage(0, result);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
