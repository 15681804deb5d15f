package com.ixronia.legend.mriad.view;

import android.view.View;
import android.widget.FrameLayout;

import com.ixronia.legend.mriad.util.LegendPlayerListener;

/** When the ad's video ends or fails, takes its layer away and lets the ad run again. */
final class VideoPlayerCloseListener implements LegendPlayerListener {
    private final LegendRMWebView view;

    VideoPlayerCloseListener(LegendRMWebView view) {
        this.view = view;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onComplete() {
        FrameLayout content = (FrameLayout) view.getRootView().findViewById(android.R.id.content);
        View layer = view.getRootView().findViewById(102);
        if (content != null && layer != null) {
            content.removeView(layer);
        }
        LegendRMWebView.clearAdStop(view, false, false);
    }

    @Override
    public void onError() {
        onComplete();
    }
}
