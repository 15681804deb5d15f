/*
 * Turns on zoom support and built-in zoom controls on the ad web view while more than one pointer
 * is down, and turns them off on single-pointer events. Returns false so the web view still
 * handles the touch.
 */
package com.ixronia.legend.view;

import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {
	
	private LegendWebView webView;
	
	ZoomTouchListener(LegendWebView baseView){
		this.webView = baseView;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getPointerCount() > 1){
			webView.adWebView.getSettings().setSupportZoom(true);
			webView.adWebView.getSettings().setBuiltInZoomControls(true);
		}else{
			webView.adWebView.getSettings().setSupportZoom(false);
			webView.adWebView.getSettings().setBuiltInZoomControls(false);
		}
	
		return false;
	}

}
