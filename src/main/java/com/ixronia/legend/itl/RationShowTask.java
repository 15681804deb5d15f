package com.ixronia.legend.itl;

import com.ixronia.legend.model.obj.Ration;

/**
 * Builds the given ration's adapter and requests its ad when the task is executed.
 */
final class RationShowTask implements Runnable {

    private LegendInterstitialCore core;
    private Ration ration;

    public RationShowTask(LegendInterstitialCore core, Ration ration) {
        this.core = core;
        this.ration = ration;
    }

    @Override
    public final void run() {
        core.buildAndRequestAdapter(ration);
    }
}
