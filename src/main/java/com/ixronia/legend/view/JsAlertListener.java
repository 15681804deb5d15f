/*
 * Click listener for JavaScript alert dialogs: any button click confirms the stored JsResult,
 * which releases the page script waiting on the alert.
 */
package com.ixronia.legend.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertListener
        implements DialogInterface.OnClickListener {
    private JsResult result;

    JsAlertListener(LegendChromeClient client, JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
