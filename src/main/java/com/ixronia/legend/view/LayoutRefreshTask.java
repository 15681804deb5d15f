package com.ixronia.legend.view;

final class LayoutRefreshTask implements Runnable {

    LayoutRefreshTask(LegendLayout layout) {
        legendLayout = layout;
    }

    @Override
    public final void run() {
        // Runs on the scheduler thread and delegates entirely to LegendLayout.access$3300.
        LegendLayout.access$3300(legendLayout);
    }
    
    private LegendLayout legendLayout;

}
