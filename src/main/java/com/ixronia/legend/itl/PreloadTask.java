/*
 * Runnable that sends audience data for an interstitial by creating a new AudienceReporter for it
 * and calling sendAudience on every run.
 */
package com.ixronia.legend.itl;

import com.ixronia.legend.controller.audience.AudienceReporter;

final class PreloadTask implements Runnable {
    private LegendInterstitial interstitial;

    PreloadTask(LegendInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public final void run() {
        AudienceReporter audienceReporter = new AudienceReporter(interstitial);
        audienceReporter.sendAudience();
    }
}
