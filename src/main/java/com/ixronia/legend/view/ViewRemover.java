/*
 * Runnable that hides a view and removes it from the layout. It is posted to the layout's handler,
 * so removal runs on that handler's thread. A null view is ignored.
 */
package com.ixronia.legend.view;

import android.view.View;

final class ViewRemover implements Runnable {

    public ViewRemover(LegendLayout layout, View view) {
        legendLayout = layout;
        viewIn = view;
    }

    @Override
    public final void run() {
        if(viewIn != null) {
            viewIn.setVisibility(View.GONE);
            legendLayout.removeView(viewIn);
        }
    }
    
    private LegendLayout legendLayout;
    
    private View         viewIn;

}
