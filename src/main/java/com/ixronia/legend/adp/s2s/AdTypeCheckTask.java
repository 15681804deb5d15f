/*
 * Runnable that reports request success to the adapter only when the configuration center's
 * current ad type is 128, and otherwise does nothing.
 */
package com.ixronia.legend.adp.s2s;

final class AdTypeCheckTask implements Runnable {
    private PublicCustomInterstitialAdapter adapter;

    AdTypeCheckTask(PublicCustomInterstitialAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public final void run() {
        if (this.adapter.configCenter.getAdType() == 128)
            this.adapter.notifyRequestSucceed();
    }
}
