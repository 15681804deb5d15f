/*
 * Runs WorkRunnable on its own looper thread. start sends a first message whose handling posts it,
 * and postRunable reposts it now or later after dropping any pending post.
 */
package com.ixronia.legend.ycm.android.ads.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class AdHandlerThread extends HandlerThread implements Handler.Callback{

	private Handler mHandler;
	private WorkRunnable workThread;
	RunContent runContent;
	public AdHandlerThread() {
		super("AdHandlerThread");
	}

	@Override
	public boolean handleMessage(Message arg0) {
		mHandler.post(workThread);
		return false;
	}

	public void postRunable() {
		if (mHandler != null) {
			mHandler.removeCallbacks(workThread);
			mHandler.post(workThread);
		}
	}

	/**
	 * Posts workThread after the given seconds, replacing any post still waiting, so that one
	 * refresh chain runs.
	 */
	public void postRunable(long seconds) {
		if (mHandler != null) {
			mHandler.removeCallbacks(workThread);
			// Seconds times 1000 as a long, e.g. 30 gives 30000 ms.
			mHandler.postDelayed(workThread, seconds * 1000);
		}
	}

	public void setRunContent(RunContent content) {
		this.runContent = content;
	}

	@Override
	public void start() {
		super.start();
		// getLooper blocks until the new thread's looper exists. Before start, mHandler is null
		// and postRunable does nothing.
		mHandler = new Handler(this.getLooper(),this);
		workThread = new WorkRunnable(this);
		Message mssage = new Message();
		mssage.what = 999;
		mHandler.sendMessage(mssage);
	}

}
