package com.ixronia.legend.controller.service;

import android.content.DialogInterface;

import java.io.File;

/**
 * 安装程序的监听器
 * */
final class InstallClickListener implements DialogInterface.OnClickListener {

	private UpdateService service;

	private File file;

	InstallClickListener(UpdateService updateService, File file) {
		service = updateService;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		service.installApk(file);
	}
}
