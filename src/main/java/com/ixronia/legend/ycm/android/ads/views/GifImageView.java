package com.ixronia.legend.ycm.android.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.ixronia.legend.ycm.android.ads.base.AdBitmap;

import java.util.List;
import java.util.Timer;

/**
 * Shows animation frames one after another, each for its own delay.
 */
public class GifImageView extends ImageView {
	private List<AdBitmap> frames;
	private int index = -1;
	private Timer timer;

	/** what 1 (sent by GifTimerTask): show the next frame. */
	Handler mGifMsgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				nextFrame();
			}
		}
	};

	public GifImageView(Context context) {
		super(context);
	}

	public void setFrames(List<AdBitmap> frames) {
		stop();
		this.frames = frames;
		index = -1;
		timer = new Timer("GifImageView", true);
		nextFrame();
	}

	private void nextFrame() {
		if (frames == null || frames.isEmpty() || timer == null) {
			return;
		}
		index = (index + 1) % frames.size();
		AdBitmap frame = frames.get(index);
		setImageBitmap(frame.getBitmap());
		if (frames.size() > 1) {
			timer.schedule(new GifTimerTask(this), Math.max(1, frame.getDelay()));
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
