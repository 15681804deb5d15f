/*
 * Cancel-button listener that only cancels its dialog; the action listener passed to the
 * constructor is not kept.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

/**
 * 对话框事件监听者
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
	
	/**
	 * 点击取消，关闭对话框
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	/**
	 * 创建对话框事件监听者<BR>
	 */
	DialogCancelListener(S2sActionListener actionListener){
		
	}
}
