/*
 * On dialog cancel, stops orientation tracking and the auto-close loop, tells the adapter whether
 * the countdown ran out, and resets the layout mode to 0.
 */
package com.ixronia.legend.view;

import android.content.DialogInterface;

/***
 * 取消监听
 *
 * 
 */
final class CancelListener  implements DialogInterface.OnCancelListener{
	
	/***
	 * 全屏对话框
	 */
	private ShowFullScreenDialog dialog;
	
	/***
	 * 取消监听
	 * @param dialog 全屏对话框
	 */
	CancelListener(ShowFullScreenDialog dialog){
		this.dialog=dialog;
	}
	
	/***
	 * 处理事件
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		if (this.dialog.orientationListener != null)
            this.dialog.orientationListener.disable();
        if (this.dialog.autoCloseEnabled)
            ShowFullScreenDialog.setAutoClose(this.dialog, false);
		if(this.dialog.legendAdapter!=null){
			// With closeDelay 5000, the tick that posts 0 ms then raises showCount to 6, so 5 - 6
			// == -1 reports a finished countdown; earlier cancels report false.
			if(this.dialog.closeDelay!=0 && this.dialog.closeDelay/1000-this.dialog.showCount==-1){
				this.dialog.legendAdapter.sendInterstitialCloseed(true);
			}else{
				this.dialog.legendAdapter.sendInterstitialCloseed(false);
			}
		}
        ShowFullScreenDialog.setLayoutMode(this.dialog, 0);
    }
}
