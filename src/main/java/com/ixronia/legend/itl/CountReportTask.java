/*
 * Runnable that sends one statistics count by handing it and a Context to a new
 * LegendInterstitialCountService; reportCount returns without a request when either is null.
 */
package com.ixronia.legend.itl;

import android.content.Context;

final class CountReportTask implements Runnable {

    private LegendInterstitialCount count;
    private Context context;

    public CountReportTask(LegendInterstitialCore core, LegendInterstitialCount count, Context context) {
        this.count = count;
        this.context = context;
    }

    @Override
    public final void run() {
        LegendInterstitialCountService service = new LegendInterstitialCountService();
        service.reportCount(count, context);
    }

}
