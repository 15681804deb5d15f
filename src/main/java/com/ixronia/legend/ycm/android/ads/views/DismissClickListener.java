/*
 * Close-button handler that runs the dialog's dismissRunnable when both options and runnable are
 * set; it never calls dismiss itself.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private ExpandWebDialog dialog;
    DismissClickListener(ExpandWebDialog dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View v) {
        if (dialog.mOptions != null)
            if (dialog.mOptions.dismissRunnable != null) {
                dialog.mOptions.dismissRunnable.run();
            }
    }
}
