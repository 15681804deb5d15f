/*
 * Click handler for the splash image: it cancels the pending close timer, opens LegendWebView with
 * the ad link, counts the click and starts click reporting. Any exception, such as the activity
 * not being declared, is logged and turned into message 5, so the splash ends as it would on
 * timeout.
 */
package com.ixronia.legend.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

/***
 * 
 * 开屏幕点击事件
 * 
 */
final class SplashClickListener implements View.OnClickListener {
	/***
	 * 广告视图
	 */
	private AdViewLoader loader;

	/***
	 * 点击事件
	 * @param loader 广告视图
	 */
	SplashClickListener(AdViewLoader loader) {
		this.loader = loader;
	}

	/***
	 * 实现点击事件
	 */
	@Override
	public final void onClick(View view) {
		try {
			// Cancelling the Timer keeps SplashTimeoutTask from also sending message 5 after the
			// web page opens.
			if (loader.timer != null && loader.timerTask != null) {
				loader.timer.cancel();
			}
			Intent intent = new Intent(loader.context,
					LegendWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", loader.link);
			bundle.putString("sendClickSingleton", "");
			bundle.putBoolean("isSplash", true);
			intent.putExtras(bundle);
			loader.context.startActivity(intent);
			Ration ration = new Ration();
			ration.nid = loader.nid;
			// type was stored as the string form of an int, so parsing it back yields the cached
			// type.
			ration.type = Integer.parseInt(loader.type);
			loader.splash.countClick(ration);
			if (loader.clickUrls != null && loader.clickUrls.size() > 0) {
				Thread thread = new ClickReportThread(loader,loader.clickUrls);
				thread.start();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Please add LegendWebView Activity");
			Message message = new Message();
			message.what = 5;
			loader.handler.sendMessage(message);
		}
	}
}
