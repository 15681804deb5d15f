/*
 * Relays landing-page and finish events of the Fs ad to the Fs controller's listener. It pauses
 * the controller's dialog timer while a landing page opens and resumes it when the page returns.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdFsLaunchListener;

final class FsLaunchListener implements AdFsLaunchListener{

	private AdFsController controller;
	
	FsLaunchListener(AdFsController controller){
		this.controller = controller;
	}

    public final void fsLandingPageParse() {
            // The timer is touched only if a dialog exists. The listener is notified either way
            // whenever it is set.
            if(controller.dialog != null){
            	controller.dialog.parseTimer();
            }
        if(controller.mControllerListener != null){
        	controller.mControllerListener.onStartFullScreenLandPage();
        }
    }

    public final void fsLandingPageResume() {
            if(controller.dialog != null){
            	controller.dialog.resumeTimer();
            }
        if(controller.mControllerListener != null){
        	controller.mControllerListener.onEndFullScreenLandpage();
        }
    }

	@Override
	public final void fsFinish() {
			if(controller.mControllerListener != null){
				controller.mControllerListener.onFinishFullScreenAd();
			}
	}
}
