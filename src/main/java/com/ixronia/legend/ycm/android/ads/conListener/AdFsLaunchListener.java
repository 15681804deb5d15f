/*
 * Serializable callbacks for the full-screen ad finishing and for its landing page Parse and
 * Resume.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdFsLaunchListener extends Serializable{
	public void fsFinish();
	
	public void fsLandingPageParse();
	
	public void fsLandingPageResume();
}
