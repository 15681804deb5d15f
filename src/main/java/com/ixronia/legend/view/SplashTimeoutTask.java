/*
 * Timer task that runs on the Timer's thread and only sends message 5 to the loader's handler, so
 * the splash ends on the handler's thread.
 */
package com.ixronia.legend.view;

import android.os.Message;

import java.util.TimerTask;

/***
 * 开屏幕任务完成
 *
 * 
 */
final class SplashTimeoutTask extends TimerTask {
	/***
	 * 广告视图
	 */
	private AdViewLoader loader;

	/***
	 * 开屏幕任务完成
	 * @param loader 广告
	 */
	SplashTimeoutTask(AdViewLoader loader) {
		super();
		this.loader = loader;
	}

	/***
	 * 实现该方法
	 */
	@Override
	public final void run() {
		Message message = new Message();
		message.what = 5;
		loader.handler.sendMessage(message);
	}
}
