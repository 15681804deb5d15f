/*
 * Tracking callbacks for Itst ad actions: display, video, stored picture, landing page, message,
 * mail, custom close, calendar entry and call.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

public interface AdItstTrackListener {
	public void onItstShow();
	
	public void onItstOpenVideo();
	
	public void onItstStorePicture();
	
	public void onItstOpenLandingPage();
	
	public void onItstSms();
	
	public void onItstMail();
	
	public void onItstCustomClose();
	
	/**
	 *日程表添加
	 */
	public void onItstCreateCalendar();
	
	public void onItstCall();

}
