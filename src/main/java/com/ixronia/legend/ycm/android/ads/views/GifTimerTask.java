/*
 * Each time the timer fires, posts a message with what 1 to the GifImageView's handler, so the
 * work it triggers runs on that handler's thread, not the timer thread.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.os.Message;

import java.util.TimerTask;

/**
 * 定时器任务对象
 * 
 */
final class GifTimerTask extends TimerTask {
	private GifImageView gifImageView;

	GifTimerTask(GifImageView gifImageView) {
		super();
		this.gifImageView = gifImageView;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		gifImageView.mGifMsgHandler.sendMessage(message);
	}

}
