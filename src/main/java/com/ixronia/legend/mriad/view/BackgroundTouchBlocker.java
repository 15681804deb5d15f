package com.ixronia.legend.mriad.view;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the video layer from reaching the content behind it. */
final class BackgroundTouchBlocker implements View.OnTouchListener {
    BackgroundTouchBlocker(LegendRMWebView view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
