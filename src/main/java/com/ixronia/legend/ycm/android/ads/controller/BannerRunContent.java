/*
 * Run by the banner run thread. When the controller is running and no pause flag is set, it resets
 * the data, makes a request and posts itself again after refreshTime. A userRefreshTime of -1
 * stops the repost; a positive value replaces refreshTime first; 0 keeps the current refreshTime.
 * A run blocked by a flag posts nothing, so the cycle waits until something runs this again.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.base.RunContent;

/**
 * 下载线程
 */
final class BannerRunContent implements RunContent{
	private AdBannerController bannerController;

	BannerRunContent(AdBannerController bannerController) {
		this.bannerController = bannerController;
	}

	@Override
	public final void run() {
		if (bannerController.isRun && !bannerController.isLandingPageParse
				&& !bannerController.isExpandParse
				&& !bannerController.isResizeParse && !bannerController.isPalyVideoParse
				&& !bannerController.isHiddenParse) {
			bannerController.resetData();
			bannerController.request();
			if (bannerController.userRefreshTime != -1) {
				if (bannerController.userRefreshTime > 0) {
					// 设置用户刷新时间
					bannerController.refreshTime = bannerController.userRefreshTime;
				}
				if (bannerController.mRunThread != null)
					bannerController.mRunThread.postRunable(
							bannerController.refreshTime);
			}
		}
	}
}
