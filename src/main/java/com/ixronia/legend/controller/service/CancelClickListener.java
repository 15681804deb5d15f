package com.ixronia.legend.controller.service;

import android.content.DialogInterface;

/**
 * 点击“取消”的监听器
 * */
final class CancelClickListener implements DialogInterface.OnClickListener {

	CancelClickListener(UpdateService updateService) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
