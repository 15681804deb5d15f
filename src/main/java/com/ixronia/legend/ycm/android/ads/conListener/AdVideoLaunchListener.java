/*
 * Serializable callbacks for a video ad's landing page Parse and Resume and for its play, finish
 * and failure-to-play events.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdVideoLaunchListener extends Serializable{
	
	public void videoLandingPageParse();
	public void videoLandingPageResume();
	
	public void videoPlay();
	public void videoFinish();
	public void videoFailedToPlay();
}
