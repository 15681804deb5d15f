/*
 * Callbacks that tell the host app whether a banner ad request succeeded or failed, plus a
 * deprecated click notice.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

public interface AdBannerControllerListener {
	/**
	 * 当banner请求广告成功时将会被调用
	 */
	public void onBannerReceived();
	/**
	 * 当banner请求广告失败时将会被调用
	 */
	public void onBannerFailedToReceiveAd();
	
	/**
	 * 当点击时是会被调用
	 */
	@Deprecated
	public void onClickBanner();
}
