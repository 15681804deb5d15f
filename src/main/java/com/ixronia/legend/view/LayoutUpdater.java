/*
 * Packages an updateViewLayout call so it can be run later. The holder and params are captured by
 * reference, so any edits made to the same params object before run are applied.
 */
package com.ixronia.legend.view;

import android.widget.RelativeLayout;

/**
 * Runnable that re-applies the given params to holder.group inside holder.frame.
 */
final class LayoutUpdater implements Runnable {

    LayoutUpdater(CloseAdView holder, RelativeLayout.LayoutParams layoutParams) {
        this.holder = holder;
        layoutParam = layoutParams;
    }

    @Override
    public final void run() {
        holder.frame.updateViewLayout(holder.group, layoutParam);
    }
    
    private CloseAdView holder;
    
    private RelativeLayout.LayoutParams layoutParam;

}
