package com.ixronia.legend.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtilTool;

/**
 * 该Handler用于处理下载任务的结果
 * */
final class UpdateHandler extends Handler {

	private UpdateService service;

	UpdateHandler(UpdateService updateService) {
		service = updateService;
	}

	@Override
	public final void handleMessage(Message msg) {
		UpdateInfo info = (UpdateInfo) msg.obj;
		Notification updateNotification = info.notification;
		String appName = info.title;
		String url = info.getUrl();
		String rurl = info.getRurl();
		String iurl = info.getIurl();
		String pkg = info.getPackageName();

		switch (msg.what) {
		case 0:
			// 下载完成，点击安装
			Uri uri = Uri.fromFile(info.file);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// 修改通知栏、点击、下载完成，点击安装
			PendingIntent contentIntent = PendingIntent.getActivity(
					service, 0, intent, 0);
			updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
			updateNotification.defaults = Notification.DEFAULT_SOUND;
			updateNotification.audioStreamType = -1;
			updateNotification.icon = android.R.drawable.stat_sys_download_done;
			updateNotification.setLatestEventInfo(service, appName,
					"下载完成,点击安装", contentIntent);
			service.notificationManager.notify(msg.arg1,
					updateNotification);
			
			// 安装程式
			service.installApk(info.file, info.getProgress());
			
			if (!TextUtils.isEmpty(url)) {
				L.d("SampleKit", "durlSpection ResponseCode is "
						+ new LegendNetWorkHelper().getStatusCodeByGetType(url) + "  "
						+ pkg);
			}
			if (!TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl)
					|| !TextUtils.isEmpty(pkg)) {
				Intent countservice = new Intent(service, CountService.class);
				countservice.putExtra("rurl", rurl);
				countservice.putExtra("iurl", iurl);
				countservice.putExtra("pkg", pkg);
				countservice.putExtra("package_time", System.currentTimeMillis());
				service.startService(countservice);
			}
			if (service.lastIntent!=null
					&&service.lastIntent.getBooleanExtra("isAXdXuXu", false)) {
				String pkgName = LegendUtilTool.getApkPackageName(
						service, info.file
								.getPath());
				Intent countservice = new Intent(service, CountService.class);
				countservice.putExtra("package_name", pkgName);
				countservice.putExtra("package_time", System.currentTimeMillis());
				countservice.putExtra("isAXdXuXu", true);
				countservice.putExtra("uuid",service.lastIntent.getStringExtra("uuid"));
				countservice.putExtra("reqid",service.lastIntent.getStringExtra("reqid"));
				countservice.putExtra("adid", service.lastIntent.getStringExtra("adid"));
				service.startService(countservice);
			}
			service.startTimes--;
			if (service.startTimes == 0)
				service.stopService(service.clickIntent);
			break;

		case 1:
			String msgStr = msg.getData().getString("faild");
			Toast.makeText(service, msgStr, Toast.LENGTH_SHORT)
					.show();
			// 修改通知栏，显示下载失败信息
			Intent new_intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(
					service, 0, new_intent, 0);

			updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
			updateNotification.defaults = Notification.DEFAULT_SOUND;
			updateNotification.audioStreamType = -1;
			updateNotification.icon = android.R.drawable.stat_sys_download_done;
			updateNotification.setLatestEventInfo(service, appName,
					msgStr, pendingIntent);
			service.notificationManager.notify(msg.arg1,
					updateNotification);
			service.startTimes--;
			if (service.startTimes == 0)
				service.stopService(service.clickIntent);
			break;

		default:
			service.startTimes--;
			if (service.startTimes == 0)
				service.stopService(service.clickIntent);
			break;
		}
	}
}
