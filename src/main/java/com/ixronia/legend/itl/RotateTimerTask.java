/*
 * TimerTask that asks the core for its next ration, passing the bptype given at construction as
 * the index. It catches and logs any exception so that none leaves run; an exception escaping a
 * java.util.Timer task would stop that timer's thread.
 */
package com.ixronia.legend.itl;

import com.ixronia.legend.util.L;

import java.util.TimerTask;

final class RotateTimerTask extends TimerTask {

    private LegendInterstitialCore core;
    private int index = 0;

    public RotateTimerTask(LegendInterstitialCore core, int bptype) {
        this.core = core;
        this.index = bptype;
    }

    @Override
    public final void run() {
        try {
            core.getNextRation(index);
        } catch (Exception ex) {
            L.e("AdsMOGO SDK", "full or video Core RotateTimerTask err:" + ex);
        }
    }
}
