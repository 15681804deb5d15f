/*
 * Scheduled work that makes the Fs controller request an ad, but only while its isRun flag is set.
 * Once the flag is cleared, runs do nothing.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.base.RunContent;

final class FsRequestTask implements RunContent{

	private AdFsController controller;
	
	FsRequestTask(AdFsController controller){
		this.controller = controller;
	}
	
	public final void run() {
		if(controller.isRun){
			controller.request();
		}
	}

}
