/*
 * A looper thread that, as a Handler.Callback, takes each message's what as a track code. It sends
 * that code to the server tracker first, then to the third-party tracker.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;

final class TrackHandlerThread extends HandlerThread implements Handler.Callback{

	private AdBaseController controller;
	
	public TrackHandlerThread(AdBaseController controller, String name){
		super(name);
		this.controller = controller;
	}
	
	public final boolean handleMessage(Message msg){

		int type = msg.what;
		LogUtil.addLog("AdBaseController sendTrack type=" + type);
		controller.sendServerTrack(type);
		controller.sendThdTrack(type);
		// Returning true marks the message as handled.
		return true;
	}
}
