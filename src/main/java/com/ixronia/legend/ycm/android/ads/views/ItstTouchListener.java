/*
 * Passes touches on the interstitial web view to the dialog's ad touch listener and returns its
 * result; with no listener set it returns false, so the touch is not consumed.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

final class ItstTouchListener implements View.OnTouchListener {

	private ItstDialog itstDialog;

	ItstTouchListener(ItstDialog itstDialog) {
		super();
		this.itstDialog = itstDialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		if (itstDialog.mAdOnTouchListener != null) {
			return itstDialog.mAdOnTouchListener.onTouch(v, e);
		} else {
			return false;
		}
	}

}
