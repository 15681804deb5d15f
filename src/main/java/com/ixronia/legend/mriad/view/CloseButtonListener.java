package com.ixronia.legend.mriad.view;

import android.view.View;

/** The expanded ad's close button. */
final class CloseButtonListener implements View.OnClickListener {
    private final LegendRMWebView view;

    CloseButtonListener(LegendRMWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.close();
    }
}
