/*
 * Dialog for the full-screen ad that always uses the translucent, untitled full-screen theme,
 * whatever theme is passed; on creation it records the activity's orientation before building the
 * layout.
 */
package com.ixronia.legend.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/***
 * 全屏对话框
 *
 */
final class FullScreenDialog extends Dialog{

	/***
	 * 对话框
	 */
	private ShowFullScreenDialog dialog;
	
	/***
	 * 全屏对话框
	 * @param dialog 对话框
	 * @param context 上下文
	 * @param theme 主题
	 */
	FullScreenDialog(ShowFullScreenDialog dialog,Context context,int theme) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.dialog=dialog;
	}
	
	/***
	 * 全屏对话框
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded first so OrientationListener compares later changes against the starting
		// orientation.
		dialog.lastOrientation = dialog.activity.getResources().getConfiguration().orientation;
		ShowFullScreenDialog.initLayout(dialog);
    }
}
