/*
 * Tracking callbacks for full-screen ad events: landing page opened, custom close pressed, ad
 * shown and ad ended.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

public interface AdFsTrackListener {
	/**
	 * 落地页打开
	 */
	public void onFsOpenLadingPage();
	/**
	 * 自定义的close按钮
	 */
	public void onFsCustomClose();
	/**
	 * 广告展示
	 */
	public void onFsShow();
	
	/**
	 * 广告结束
	 */
	public void onFsEnd();
}
