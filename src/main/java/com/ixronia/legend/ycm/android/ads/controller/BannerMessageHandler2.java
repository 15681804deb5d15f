/*
 * Runs banner content-view work on this handler's looper when the web bridge posts message code 0,
 * which loads sensor support, or code 1, which loads SDK info.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.os.Handler;
import android.os.Message;

final class BannerMessageHandler2 extends Handler {

private AdBannerController controller;
	
	BannerMessageHandler2(AdBannerController controller){
		this.controller = controller;
	}
	
	public final void handleMessage(Message msg) {
		if(msg.what == 0){
			controller.mContentView.loadSupportSensor();
		}
		else if(msg.what == 1){
			controller.mContentView.loadSdkInfo();
		}
		super.handleMessage(msg);
	}

}
