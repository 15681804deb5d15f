/*
 * Passes touches to the FsDialog's ad touch listener and returns its result; with no listener set
 * it returns false, so the touch is not consumed.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

final class FsTouchListener implements View.OnTouchListener {

	private FsDialog fsDialog;

	FsTouchListener(FsDialog fsDialog) {
		this.fsDialog = fsDialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent touch) {
		if (fsDialog.mAdOnTouchListener != null) {
			return fsDialog.mAdOnTouchListener.onTouch(v, touch);
		} else {
			return false;
		}
	}

}
