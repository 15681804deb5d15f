/*
 * Forwards each RecordThread message's what code, as a decimal string, to the web view's
 * loadRecord; messages that arrive after dismiss has nulled the web view are dropped.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class ItstRecordHandler extends Handler {

	private ItstDialog itstDialog;

	ItstRecordHandler(ItstDialog itstDialog) {
		super();
		this.itstDialog = itstDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (itstDialog.mWebView != null) {
			itstDialog.mWebView.loadRecord(String.valueOf(msg.what));
		}
	}

}
