/*
 * Callbacks for share and JavaScript-init actions, each given an Activity.
 */
package com.ixronia.legend.ycm.android.ads.listener;

import android.app.Activity;

public interface OnActionListener {

	public void OnShare(Activity activity);
	public void OnJSInit(Activity activity);

}
