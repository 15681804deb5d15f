/*
 * Forwards each message's what code, as a decimal string, to the FsDialog's web view through
 * loadRecord, and does nothing while the web view is null.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class FsDialogHandler extends Handler {

	private FsDialog fsDialog;

	FsDialogHandler(FsDialog fsDialog) {
		super();
		this.fsDialog = fsDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (fsDialog.mWebView != null) {
			fsDialog.mWebView.loadRecord(String.valueOf(msg.what));
		}
	}

}
