/*
 * Passes each Handler message's obj to one AsyncJobListener, and catches and drops any exception
 * the listener throws so it never reaches the looper.
 */
package com.ixronia.legend.ycm.android.ads.common;

import android.os.Handler;
import android.os.Message;

final class AsyncResultHandler implements Handler.Callback
{

    private AdAsyncWorker.AsyncJobListener listener;
    
    AsyncResultHandler(AdAsyncWorker.AsyncJobListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final boolean handleMessage(Message msg)
    {
        try{
            listener.CallBack(msg.obj);
        }catch(Exception e){
            
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs after this callback.
        return false;
    }

}
