/*
 * Handles key events on the full-screen dialog: the first back press while elapsedSeconds is zero
 * asks the adapter's close-button handler and returns its answer as consumed; everything else
 * resets the counter.
 */
package com.ixronia.legend.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/***
 * 回退键处理
 *
 * 
 */
final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
	
	/***
	 * 对话框
	 */
	private ShowFullScreenDialog dialog;
	
	/***
	 * 回退键处理
	 * @param dialog 全屏对话框
	 */
	BackKeyListener(ShowFullScreenDialog dialog){
		this.dialog=dialog;
	}
	
	/***
	 * 处理事件
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
		boolean isClick=false;
		// Key code 4 is back. The key-down raises the counter, so the matching key-up takes the
		// else branch and resets it for the next press.
		if (keyCode == 4 && this.dialog.elapsedSeconds == 0)
        {
            this.dialog.elapsedSeconds++;
			if(this.dialog.legendAdapter!=null)
				isClick=this.dialog.legendAdapter.onClickCloseButton();
        } else
        {
            ShowFullScreenDialog.setElapsed(this.dialog, 0);
        }
        return isClick;
    }

}
