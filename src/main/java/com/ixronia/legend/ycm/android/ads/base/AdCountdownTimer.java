package com.ixronia.legend.ycm.android.ads.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main looper that can be paused and resumed; onTick gets the time left and
 * the percent of time gone.
 */
public abstract class AdCountdownTimer {
	private final long millisInFuture;
	private final long interval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long left;
	private long stopAt;
	private boolean running = false;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			left = stopAt - SystemClock.uptimeMillis();
			if (left <= 0) {
				running = false;
				left = 0;
				onFinish();
				return;
			}
			onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
			handler.postDelayed(this, Math.min(interval, left));
		}
	};

	public AdCountdownTimer(long millisInFuture, long interval) {
		this.millisInFuture = millisInFuture;
		this.interval = interval;
		this.left = millisInFuture;
	}

	public abstract void onFinish();

	public abstract void onTick(long millisUntilFinished, int percent);

	public final synchronized void start() {
		left = millisInFuture;
		resume();
	}

	public final synchronized void cancel() {
		running = false;
		handler.removeCallbacks(tick);
	}

	public final synchronized void pause() {
		if (running) {
			left = stopAt - SystemClock.uptimeMillis();
			cancel();
		}
	}

	public final synchronized void resume() {
		if (!running && left > 0) {
			running = true;
			stopAt = SystemClock.uptimeMillis() + left;
			handler.removeCallbacks(tick);
			handler.post(tick);
		}
	}
}
