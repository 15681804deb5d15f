/*
 * Callbacks a landing page fires for expanding, closing, navigation and sharing; only the share
 * callback receives an Activity.
 */
package com.ixronia.legend.ycm.android.ads.listener;

import android.app.Activity;

public interface OnLandingPageListener {

	public void OnExpand();
	public void OnUnExpand();
	public void OnClose();
	public void OnBack();
	public void OnForward();
	public void OnShareJSInit();
	public void OnShare(Activity activity);
}
