/*
 * Close-button click handler: the dialog closes only when an adapter exists and its close-button
 * callback returns false; a true result or a missing adapter leaves it open.
 */
package com.ixronia.legend.view;

import android.view.View;

/***
 * 关闭广告点击事件
 *
 */
final class CloseClickListener implements View.OnClickListener {
	
	/***
	 * 全屏对话框
	 */
	private ShowFullScreenDialog dialog;
	
	/***
	 * 关闭广告点击事件
	 * @param dialog
	 */
	CloseClickListener(ShowFullScreenDialog dialog){
		this.dialog=dialog;
	}
	
	/***
	 * 处理事件
	 * @param v 控件
	 */
	@Override
	public final void onClick(View v) {
		if (dialog.legendAdapter != null && !dialog.legendAdapter.onClickCloseButton())
			dialog.closeDialog();
	}
}
