package com.ixronia.legend.view;

import android.widget.RelativeLayout;

/**
 * Runnable that re-applies the given params to holder.host.contentView inside holder.container.
 */
final class LayoutUpdater implements Runnable {

    LayoutUpdater(CloseAdView holder, RelativeLayout.LayoutParams layoutParams) {
        this.holder = holder;
        layoutParam = layoutParams;
    }

    @Override
    public final void run() {
        holder.container.updateViewLayout(holder.host.contentView, layoutParam);
    }
    
    private CloseAdView holder;
    
    private RelativeLayout.LayoutParams layoutParam;

}
