/*
 * Close action for MRAID interstitials; it asks the web view's MRAID interface to close instead of
 * dismissing the dialog itself.
 */
package com.ixronia.legend.ycm.android.ads.views;

final class ItstMraidCloseRunnable implements Runnable {

	private ItstDialog itstDialog;

	ItstMraidCloseRunnable(ItstDialog itstDialog) {
		super();
		this.itstDialog = itstDialog;
	}

	@Override
	public final void run() {
		itstDialog.mWebView.getMraidInterface().close();
	}

}
