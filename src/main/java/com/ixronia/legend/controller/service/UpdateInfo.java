package com.ixronia.legend.controller.service;

import android.app.Notification;

import java.io.File;

final class UpdateInfo {
	Notification notification;
	File file;
	String title;

	private String url;
	private String iurl;
	private String rurl;
	private String packageName;

	private int progress = 0;

	UpdateInfo(UpdateService service) {
	}

	public String getUrl() {
		return url;
	}

	public void setProgress(int value) {
		this.progress = value;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIurl() {
		return iurl;
	}

	public void setIurl(String iurl) {
		this.iurl = iurl;
	}

	public String getRurl() {
		return rurl;
	}

	public void setRurl(String rurl) {
		this.rurl = rurl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getProgress() {
		return progress;
	}
}
