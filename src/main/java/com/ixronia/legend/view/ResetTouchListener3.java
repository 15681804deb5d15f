/*
 * Same as ResetTouchListener: on ACTION_UP it resets the dialog's touch state and restarts any
 * hide timer, returning false so the view still handles the touch.
 */
package com.ixronia.legend.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏后重新开始隐藏计时
 */
final class ResetTouchListener3  implements android.view.View.OnTouchListener{
	private ShowInfoDialog dialog;
	ResetTouchListener3(ShowInfoDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 1) {
			ShowInfoDialog.resetTouch(dialog);
			if (dialog.hideTimer != null) {
				dialog.hideTimer.stop();
				dialog.hideTimer.start();
			}
		}
		return false;
	}
}
