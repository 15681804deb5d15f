/*
 * Handles clicks on the interstitial's close button by running the dismiss action in the dialog's
 * options; before the page load builds those options, a click does nothing.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.View;

final class ItstCloseClickListener implements View.OnClickListener {

	private ItstDialog itstDialog;

	ItstCloseClickListener(ItstDialog itstDialog) {
		super();
		this.itstDialog = itstDialog;
	}

	@Override
	public final void onClick(View v) {
		if (itstDialog.mOptions != null && itstDialog.mOptions.dismissRunnable != null) {
			itstDialog.mOptions.dismissRunnable.run();
		}
	}

}
