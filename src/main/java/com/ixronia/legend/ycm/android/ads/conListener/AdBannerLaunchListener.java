/*
 * Paired Parse and Resume callbacks for the banner's expand, landing page, video and resize
 * states; it extends Serializable so an implementation can be passed in serialized form.
 */
package com.ixronia.legend.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdBannerLaunchListener extends Serializable {
	public void bannerExpandParse();
	public void bannerExpandResume();
	
	public void bannerLandingPageParse();
	public void bannerLandingPageResume();
	
	public void bannerPlayVideoParse();
	public void bannerPlayVideoResume();
	
	public void bannerResizeParse();
	public void bannerResizeResume();
}
