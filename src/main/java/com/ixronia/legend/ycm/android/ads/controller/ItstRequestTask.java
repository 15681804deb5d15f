/*
 * Scheduled work that makes the Itst controller request an ad, but only while its isRun flag is
 * set. Once the flag is cleared, each run does nothing.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.base.RunContent;

final class ItstRequestTask implements RunContent {  
	
	private AdItstController controller;
	
	ItstRequestTask(AdItstController controller){
		this.controller = controller;
	}
	
    @Override  
    public final  void run() {  
    	if(controller.isRun){
    		controller.request();
    	}
    }  
}
