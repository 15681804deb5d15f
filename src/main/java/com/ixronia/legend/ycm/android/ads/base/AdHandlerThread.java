package com.ixronia.legend.ycm.android.ads.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * HandlerThread whose handler posts workThread on this thread when any message arrives.
 */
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
		mHandler.post(workThread);
	}

	/**
	 * Sleeps on the calling thread before posting. The post still happens if the sleep is
	 * interrupted.
	 */
	public void postRunable(long seconds) {
		try {
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mHandler.post(workThread);
	}

	public void setRunContent(RunContent content) {
		this.runContent = content;
	}

	@Override
	public void start() {
		super.start();
		// getLooper() waits until the thread's looper exists, so this must follow super.start().
		mHandler = new Handler(this.getLooper(),this);
		workThread = new WorkRunnable(this);
		// This first message makes handleMessage post workThread once, right after start.
		Message mssage = new Message();
		mssage.what = 999;
		mHandler.sendMessage(mssage);
	}

}
