package com.ixronia.legend.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;

import java.io.File;

/**
 * 下载任务线程
 * */
final class DownloadTask implements Runnable {

	private String url;

	private String rurl;

	private String iurl;

	private String packageName;

	private UpdateService service;

	private Message message;

	/**
	 * 下载通知对象
	 * */
	private Notification notification;

	/**
	 * 通知ID
	 * */
	private int notifyId;

	/**
	 * 存放文件
	 * */
	private File apkFile;

	/**
	 * 存放文件的文件夹
	 * */
	private File downloadDir;

	/**
	 * 下载URL
	 * */
	private String downloadUrl;

	/**
	 * 应用名称，用来通知
	 * */
	private String name;

	private PendingIntent pendingIntent;

	private int progress;

	/**
	 * 构造函数，参数由UpdateService传递
	 * 
	 * @param notification
	 *            下载通知对象
	 * @param notifyId
	 *            通知ID
	 * @param apkFile
	 *            存放文件
	 * @param downloadDir
	 *            存放文件的文件夹
	 * @param downloadUrl
	 *            下载URL
	 * @param name
	 *            应用名称，用来通知
	 * @param url
	 *            点击汇报URL
	 * 
	 * @param rurl
	 *            开启汇报URL
	 * @param iurl
	 *            安装汇报URL
	 * @param pkg
	 *            安装汇报包名
	 * */
	public DownloadTask(UpdateService service, int progress,
			Notification notification, PendingIntent pendingIntent,
			int notifyId, File apkFile, File downloadDir, String downloadUrl,
			String name, String url, String rurl, String iurl, String pkg) {
		this.service = service;
		message = this.service.handler.obtainMessage();
		this.notification = notification;
		this.pendingIntent = pendingIntent;
		this.notifyId = notifyId;
		this.apkFile = apkFile;
		this.downloadDir = downloadDir;
		this.downloadUrl = downloadUrl;
		this.name = name;
		this.url = url;
		this.rurl = rurl;
		this.iurl = iurl;
		packageName = pkg;
		this.progress = progress;
	}

	@Override
	public final void run() {
		// 进入线程之后马上执行
		UpdateInfo obj = new UpdateInfo(this.service);
		obj.title = name;
		obj.notification = notification;
		obj.file = apkFile;
		obj.setUrl(this.url);
		obj.setRurl(this.rurl);
		obj.setIurl(this.iurl);
		obj.setPackageName(this.packageName);
		obj.setProgress(this.progress);

		message.what = 0;
		message.obj = obj;
		message.arg1 = notifyId;

		try {
			// 如果没有该文件夹，建立相应的文件夹
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			// 如果没有文件，新建文件
			if (!apkFile.exists()) {
				apkFile.createNewFile();
			}
		} catch (Exception e) {
			// 文件新建失败
			e.printStackTrace();
			// 信息标记为下载失败
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("faild", "\"" + name + "\"下载失败，您的SD卡存在异常。");
			message.setData(bundle);
			// 发送信息退出
			service.handler.sendMessage(message);
			return;
		}
		try {
			long downloadResult = service.downloadFile(downloadUrl, apkFile, notification,
					notifyId, pendingIntent, name);
			if (downloadResult > 0) {
				service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 信息标记为下载失败
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("faild", "\"" + name + "\"下载失败，请确认您的网络连接是否正常。");
			message.setData(bundle);
			service.handler.sendMessage(message);

		}
	}
}
