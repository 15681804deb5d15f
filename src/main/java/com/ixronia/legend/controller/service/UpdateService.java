package com.ixronia.legend.controller.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import com.ixronia.legend.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载APK的服务：每次启动下载一个链接，显示进度通知，下载完成后安装
 * */
public class UpdateService extends Service {

	Handler handler;

	NotificationManager notificationManager;

	/**
	 * 最近一次启动服务的Intent
	 * */
	Intent lastIntent;

	/**
	 * 用来停止服务的Intent
	 * */
	Intent clickIntent;

	/**
	 * 未结束的下载数
	 * */
	int startTimes;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new UpdateHandler(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		lastIntent = intent;
		clickIntent = new Intent(this, UpdateService.class);
		String title = intent.getStringExtra("mogo_title");
		String link = intent.getStringExtra("mogo_link");
		int promptInstall = intent.getIntExtra("promptInstall", 0);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		Notification notification = new Notification(android.R.drawable.stat_sys_download,
				"\"" + title + "\"开始下载", System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(this, title, "0%", pendingIntent);
		notificationManager.notify(startId, notification);

		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File apkFile = new File(downloadDir, Integer.toHexString(String.valueOf(link).hashCode()) + ".apk");

		startTimes++;
		new Thread(new DownloadTask(this, promptInstall, notification, pendingIntent, startId,
				apkFile, downloadDir, link, title, intent.getStringExtra("durl"),
				intent.getStringExtra("rurl"), intent.getStringExtra("iurl"),
				intent.getStringExtra("pkg"))).start();
		return START_NOT_STICKY;
	}

	/**
	 * 下载文件并更新通知栏进度
	 * 
	 * @return 下载的字节数
	 * */
	long downloadFile(String url, File file, Notification notification, int notifyId,
			PendingIntent pendingIntent, String name) throws Exception {
		L.d("Legend SDK", "download " + url);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException("download status " + response.getStatusLine().getStatusCode());
			}
			HttpEntity entity = response.getEntity();
			long total = entity.getContentLength();
			long count = 0;
			int lastPercent = 0;
			byte[] buffer = new byte[4096];
			InputStream in = entity.getContent();
			FileOutputStream out = new FileOutputStream(file, false);
			try {
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					count += read;
					int percent = total > 0 ? (int) (count * 100 / total) : 0;
					if (percent >= lastPercent + 5) {
						lastPercent = percent;
						notification.setLatestEventInfo(this, name, percent + "%", pendingIntent);
						notificationManager.notify(notifyId, notification);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (count == 0) {
				throw new IOException("empty download");
			}
			return count;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 安装APK，promptInstall为1时先询问用户
	 * */
	void installApk(File file, int promptInstall) {
		if (promptInstall != 1) {
			installApk(file);
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(file.getName())
				.setMessage("下载完成,是否安装?")
				.setPositiveButton("安装", new InstallClickListener(this, file))
				.setNegativeButton("取消", new CancelClickListener(this)).create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
