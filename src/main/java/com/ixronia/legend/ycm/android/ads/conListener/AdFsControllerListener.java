package com.ixronia.legend.ycm.android.ads.conListener;

/**
 * 全插屏广告接口回调
 */
public interface AdFsControllerListener {
	
	/**
	 * 当全插屏广告被打开并以展示在界面中时回调
	 */
	public void onDisplayFullScreenAd();
	
	/**
	 * 当全插屏广告关闭时回调
	 */
	public void onFinishFullScreenAd();
	
	/**
	 * 当全插屏广告的落地页打开时回调
	 */
	public void onStartFullScreenLandPage();
	
	/**
	 * 当全插屏广告的落地页结束时回调
	 */
	public void onEndFullScreenLandpage();
	
	/**
	 * 当点击全插屏广告时回调
	 */
	public void onClickFullScreenAd();
	/**
	 * 当全插屏广告接收到广告成功时回调
	 */
	public void onFsReceived();
	
	/**
	 * 当全插屏广告接收广告失败时回调
	 */
	public void onFsFailedToReceiveAd();
}
