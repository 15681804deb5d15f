package com.ixronia.legend.view;

final class LayoutRefreshTask implements Runnable {

    LayoutRefreshTask(LegendLayout layout) {
        legendLayout = layout;
    }

    @Override
    public final void run() {
        // Runs on the scheduler thread and delegates entirely to LegendLayout.checkInstalledApps.
        LegendLayout.checkInstalledApps(legendLayout);
    }
    
    private LegendLayout legendLayout;

}
