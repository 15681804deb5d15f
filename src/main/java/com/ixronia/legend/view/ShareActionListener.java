/*
 * Forwards share initialisation and share requests to the static landing-page listener when one is
 * registered; the constructor keeps no reference to the web view.
 */
package com.ixronia.legend.view;

import android.app.Activity;

import com.ixronia.legend.ycm.android.ads.listener.OnActionListener;

final class ShareActionListener implements OnActionListener {
	
	ShareActionListener(LegendWebView baseView){

	}
	
	@Override
	public final void OnJSInit(Activity activity) {
		if(LegendWebView.landingPageListener != null){
			LegendWebView.landingPageListener.OnShareJSInit();
		}
	}

	@Override
	public final void OnShare(Activity activity) {
		if(LegendWebView.landingPageListener != null){
			LegendWebView.landingPageListener.OnShare(activity);
		}
	}

}
