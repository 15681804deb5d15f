/*
 * Runs ItstDialog's web view requests on this handler's looper thread: what 0 loads sensor support
 * and what 1 loads SDK info. Other codes are ignored, and so is any request made after the web
 * view is null.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class ItstDialogHandler extends Handler {

	private ItstDialog itstDialog;

	ItstDialogHandler(ItstDialog itstDialog) {
		super();
		this.itstDialog = itstDialog;
	}

	@Override
	public final void handleMessage(Message msg) {

		if (msg.what == 0) {
			if (itstDialog.mWebView != null) {
				itstDialog.mWebView.loadSupportSensor();
			}
		} else if (msg.what == 1) {
			if (itstDialog.mWebView != null) {
				itstDialog.mWebView.loadSdkInfo();
			}
		}

		super.handleMessage(msg);
	}

}
