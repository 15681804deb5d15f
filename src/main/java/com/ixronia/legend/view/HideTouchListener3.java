/*
 * Same behaviour as HideTouchListener: on ACTION_UP it hides the dialog's controls, returning
 * false so the view keeps handling the touch.
 */
package com.ixronia.legend.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 触屏事件处理
 * 
 */
final class HideTouchListener3 implements View.OnTouchListener {
	private ShowInfoDialog dialog;
	
	HideTouchListener3(ShowInfoDialog dialog){
		this.dialog=dialog;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 1)
			dialog.hideControls();
		return false;
	}
}
