/*
 * TimerTask that cancels the layout's refresh timer and then posts a ViewRemover to the layout's
 * handler, so the view is hidden and removed on the handler's thread and not the timer's thread.
 */
package com.ixronia.legend.view;

import android.view.ViewGroup;

import java.util.TimerTask;

final class DelayedHideTask extends TimerTask {

    DelayedHideTask(LegendLayout layout, ViewGroup group) {
        legendLayout = layout;
        viewIn = group;
    }

    @Override
    public final void run() {
        legendLayout.cancelRefreshTimer();
        legendLayout.handler.post(new ViewRemover(legendLayout, viewIn));
    }
    
    private LegendLayout     legendLayout;
    
    private ViewGroup        viewIn;

}
