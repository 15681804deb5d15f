/*
 * Polls once a second while the web view's videoPlaying flag is set, posting a ProgressUpdateTask
 * to the main handler whenever the video is playing and not finished. Interrupts are printed and
 * polling continues.
 */
package com.ixronia.legend.view;

public final class VideoProgressThread
        extends Thread {
    private LegendWebView webView;

    public VideoProgressThread(LegendWebView legendWebView) {
        this.webView = legendWebView;
    }

    @Override
    public final void run() {
        try {
            while (this.webView.videoPlaying) {
                try {
                    if ((!this.webView.videoFinished) && (this.webView.videoView.isPlaying())) {
                        this.webView.mainHandler.post(new ProgressUpdateTask(this.webView));
                    }
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }
}
