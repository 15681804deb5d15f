/*
 * Tracking callbacks for banner actions: call, calendar entry, saved picture, message, mail,
 * video, clicks inside or outside the area and their confirm or cancel, expand, resize, landing
 * page and display. AdBannerController fires onBannerOpenLandingPage after it starts a landing
 * page activity without error.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

public interface AdBannerTrackListener {
	
	public void onBannerCall();
	/**
	 *日程表添加
	 */
	public void onBannerCreateCalendar();
	/**
	 *  图片保存
	 */
	public void onBannerStorePicture();
	/**
	 *  短信
	 */
	public void onBanneSms();
	/**
	 * 邮件
	 */
	public void onBanneMail();
	/**
	 * 视频播放
	 */
	public void onBannerOpenVideo();
	/**
	 * 点击区域外的确认
	 */
	public void onBannerAreaClickConfirm();
	
	/**
	 * 点击区域外的取消点击
	 */
	public void onBannerAreaClickCancle();
	
	
	/*banner expand的接口 onBannerInAreaClick onBannerOutAreaClick*/
	
	/*点击区域内*/
	public void onBannerInAreaClick();

	/*点击区域外*/
	public void onBannerOutAreaClick();
	
	public void onBannerExpand();
	
	public void onBannerResize();
	
	/*落地页的功能点击*/
	public void onBannerOpenLandingPage();
	
	/**
	 * banner展示
	 */
	public void onBannerShow();
}
