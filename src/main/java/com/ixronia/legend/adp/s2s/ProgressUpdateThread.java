/*
 * Thread that sends message code 1 to the adapter's message handler about once a second, driving
 * the countdown shown by the progress handler. It sends only while the video is playing and not
 * paused.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Message;

public final class ProgressUpdateThread extends Thread {

    private PublicCustomInterstitialAdapter adapter;

    public ProgressUpdateThread(PublicCustomInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        try {
            // The loop ends once videoStarted turns false, which the completion and error
            // listeners both do; any exception also ends the thread silently.
            while (this.adapter.videoStarted) {
                if ((this.adapter.paused) || (!this.adapter.videoView.isPlaying()))
                    continue;
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    this.adapter.messageHandler.sendMessage(msg);
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception localException1) {
        }
    }
}
