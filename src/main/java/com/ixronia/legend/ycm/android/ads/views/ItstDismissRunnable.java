/*
 * Close action for non-MRAID interstitials; it dismisses the ItstDialog directly, which also
 * destroys its web view.
 */
package com.ixronia.legend.ycm.android.ads.views;

final class ItstDismissRunnable implements Runnable {

	private ItstDialog itstDialog;

	ItstDismissRunnable(ItstDialog itstDialog) {
		super();
		this.itstDialog = itstDialog;
	}

	@Override
	public final void run() {
		itstDialog.dismiss();
	}

}
