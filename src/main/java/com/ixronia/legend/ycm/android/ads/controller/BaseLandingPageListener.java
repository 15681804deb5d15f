/*
 * Turns landing-page navigation events into tracks on the owning controller: back sends 267, close
 * 263, expand 264, forward 266 and unexpand 265.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.app.Activity;

import com.ixronia.legend.ycm.android.ads.listener.OnLandingPageListener;

final class BaseLandingPageListener implements OnLandingPageListener{
    private AdBaseController controller;
	
	public BaseLandingPageListener(AdBaseController controller, int type){
		this.controller = controller;
	}


	@Override
	public final void OnBack() {
		controller.SendTrack(267); // APP 后退
	}

	@Override
	public final void OnClose() {
		controller.SendTrack(263); // APP 关闭
	}

	@Override
	public final void OnExpand() {
		controller.SendTrack(264); // APP 展开广告
	}

	@Override
	public final void OnForward() {
		controller.SendTrack(266); // APP 前进
	}

	/**
	 * Share events send no track.
	 */
	@Override
	public final void OnShare(Activity arg0) {
	}

@Override
public final void OnShareJSInit() {
	
}

	@Override
	public final void OnUnExpand() {
		controller.SendTrack(265); // APP 收起广告
	}

}
