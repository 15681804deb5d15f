package com.ixronia.legend.controller.service;

import android.app.ActivityManager;
import android.content.Intent;

/**
 * 单独的线程用于监视用户使用情况
 * */
final class ActivityWatcher implements Runnable {

	/**
	 * 安装包名
	 * */
	private String packageName;

	/**
	 * 触发点击的Intent
	 * */
	private Intent intent;

	/**
	 * 开始计数时间
	 * */
	private long startTime;

	/**
	 * 是否运行
	 * */
	private boolean running;

	private CountService service;

	/**
	 * 构造函数，从触发点击函数中传入所需参数
	 * 
	 * @param intent
	 *            触发点击的Intent
	 * @param pkgName
	 *            安装包名
	 * @param startTime
	 *            开始计数时间
	 * */
	public ActivityWatcher(CountService service,Intent intent, String pkgName, long startTime) {
		this.service=service;
		running = true;
		this.intent = intent;
		packageName = pkgName;
		this.startTime = startTime;
	}

	@Override
	public final void run() {
		Loop: while (running) {
			// 取出当前Activity
			ActivityManager.RunningTaskInfo activity_high = service.activityManager
					.getRunningTasks(1).get(0);
			// 匹配当前的Activity是否为所安装的应用
			if (activity_high.topActivity.getPackageName().equals(packageName)) {
				running = false;
				// 成功打开外部应用,发送报告
				if (intent.getBooleanExtra("isAXdXuXu", false)) {
					service.doTrack(intent);
				} else {
					service.doReport(intent);
				}
				service.startCount--;
				if (service.startCount == 0)
					service.stopSelf();
				break Loop;
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				// 超时半小时自动停止应用
				if (System.currentTimeMillis() - startTime > 1800000) {
					running = false;
					service.stopSelf();
					break Loop;
				}
			}
		}
	}
}
