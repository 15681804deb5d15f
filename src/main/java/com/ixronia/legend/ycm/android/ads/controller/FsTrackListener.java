/*
 * Maps Fs ad lifecycle events to track codes on the Fs controller: custom close sends 211, end
 * 212, landing page 214 and show 216.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdFsTrackListener;

final class FsTrackListener implements AdFsTrackListener{
	
	private AdFsController controller;
	
	FsTrackListener(AdFsController controller){
		this.controller = controller;
	}

	@Override
	public final void onFsCustomClose() {
		controller.SendTrack(211); // APP CLOSE
	}

	@Override
	public final void onFsEnd() {
		controller.SendTrack(212); // APP 全屏结束事件
	}

	@Override
	public final void onFsOpenLadingPage() {
		controller.SendTrack(214); // APP 广告页
	}

	@Override
	public final void onFsShow() {
		controller.SendTrack(216); // APP 广告显示
	}

}
