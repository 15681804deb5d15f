/*
 * Handles the splash messages sent by AdViewLoader, SplashTimeoutTask and SplashClickListener on
 * the loader's thread. Message 1 counts an impression, reports success with type 48 and starts
 * impression reporting; 2 cancels the timer and reports failure with the container; 3 adds the
 * image view filling the container; 5 cancels the timer and reports the end of play. Other codes
 * are ignored.
 */
package com.ixronia.legend.view;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

/***
 * 开屏幕事件处理
 *
 * 
 */
final class SplashHandler extends Handler {
	/***
	 * 广告视图
	 */
	private AdViewLoader loader;

	/***
	 * 开屏幕事件处理
	 * @param loader 广告视图
	 */
	SplashHandler(AdViewLoader loader) {
		super();
		this.loader = loader;
	}

	/***
	 * 事件处理
	 */
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			L.d("AdsMOGO SDK", "adsmogo splash  AdSuccess");
			Ration ration = new Ration();
			ration.nid = loader.nid;
			ration.type = Integer.parseInt(loader.type);
			loader.splash.countImpression(loader.context, ration);
			if (loader.listener != null){
				loader.listener.requestAdSuccess(null, 48);
			}
			if (loader.imageUrls != null && loader.imageUrls.size() > 0) {
				Thread thread = new ClickReportThread(loader,loader.imageUrls);
				thread.start();
			}
			break;
		case 2:
			L.d("AdsMOGO SDK", "adsmogo splash AdFail");
			// Cancelling the whole Timer means no task can be scheduled on it afterwards.
			if (loader.timer != null && loader.timerTask != null) {
				loader.timer.cancel();
			}
			if (loader.listener != null)
				loader.listener.requestAdFail(loader.container);
			break;
		case 3:
			// imageView is created only on the non-expired path, which is also the only sender of
			// message 3.
			loader.container.addView(loader.imageView,
					new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			break;
		case 5:
			if (loader.timer != null && loader.timerTask != null) {
				loader.timer.cancel();
			}
			L.d("AdsMOGO SDK", "adsmogo splash  jump");
			if (loader.listener != null) {
				loader.listener.playEnd();
			}
			break;
		}
	}
}
