/*
 * Handler that forwards each message's what code as a decimal string to the ad web view's
 * loadRecord, for example 3 becomes "3", skipping it when adWebView is null.
 */
package com.ixronia.legend.view;

import android.os.Handler;
import android.os.Message;

final class RecordHandler
        extends Handler {
    private JsBridgeListener owner;

    RecordHandler(JsBridgeListener listener) {
        this.owner = listener;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (this.owner.webView.adWebView != null) {
            this.owner.webView.adWebView.loadRecord(String.valueOf(message.what));
        }
    }
}
