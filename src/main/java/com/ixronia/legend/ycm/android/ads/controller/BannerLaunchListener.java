/*
 * Maps banner pause and resume callbacks onto four flags of AdBannerController. Each Parse method
 * sets its flag, and each Resume method clears it and calls resume. BannerRunContent skips a
 * refresh while any flag is set, so a pause from expand, landing page, video or resize holds the
 * refresh until the matching resume.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

final class BannerLaunchListener implements AdBannerLaunchListener{
	private AdBannerController bannerController;

	BannerLaunchListener(AdBannerController bannerController) {
		this.bannerController = bannerController;
	}
	@Override
	public final void bannerExpandParse() {
		LogUtil.addLog("bannerExpandParse");
		bannerController.isExpandParse = true;
	}

	@Override
	public final void bannerExpandResume() {
		LogUtil.addLog("bannerExpandResume");
		bannerController.isExpandParse = false;
		// resume is called even if another flag is still set; the check in BannerRunContent keeps
		// blocking requests while any flag remains.
		bannerController.resume();
	}

	@Override
	public final void bannerLandingPageParse() {
		LogUtil.addLog("bannerLandingPageParse");
		bannerController.isLandingPageParse = true;
	}

	@Override
	public final void bannerLandingPageResume() {
		LogUtil.addLog("bannerLandingPageResume");
		bannerController.isLandingPageParse = false;
		bannerController.resume();
	}

	@Override
	public final void bannerPlayVideoParse() {
		LogUtil.addLog("bannerPlayVideoParse");
		bannerController.isPalyVideoParse = true;
	}

	@Override
	public final void bannerPlayVideoResume() {
		LogUtil.addLog("bannerPlayVideoResume");
		bannerController.isPalyVideoParse = false;
		bannerController.resume();
	}

	@Override
	public final void bannerResizeParse() {
		LogUtil.addLog("bannerResizeParse");
		bannerController.isResizeParse = true;
	}

	@Override
	public final void bannerResizeResume() {
		LogUtil.addLog("bannerResizeResume");
		bannerController.isResizeParse = false;
		bannerController.resume();
	}
}
