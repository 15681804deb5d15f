/*
 * Tracking callbacks for video start, video end, custom close and landing page opening.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

public interface AdVideoTrackListener {
	public void onVideoStart();
	public void onVideoEnd();
	public void onVideoCustomClose();
	public void onVideoOpenLandingPage();

}
