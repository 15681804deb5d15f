package com.ixronia.legend.mriad.view;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the expanded layer from reaching the content behind it. */
final class ExpandedTouchBlocker implements View.OnTouchListener {
    ExpandedTouchBlocker(LegendRMWebView view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
