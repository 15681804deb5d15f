/*
 * Records each banner touch-down for click reporting. It stores the touch point as "x,y" and the
 * delay since the show began on the controller, then notifies the controller listener. For image
 * creatives, it also starts the click with the ad data's click URL.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.ixronia.legend.ycm.android.ads.conListener.AdOnTouchListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

final class BannerTouchListener implements AdOnTouchListener{

	private AdBannerController controller;
	
	BannerTouchListener(AdBannerController controller){
		this.controller = controller;
	}
	
	public final boolean onTouch(View view, MotionEvent event){
		LogUtil.addLog("banner ontouch");
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			
			controller.pst = event.getX() + "," + event.getY();
			// The delay is measured from beginShowTime, which is stamped when the web view
			// finishes loading. For example, a show at 1000 ms and a touch at 3500 ms give "2500".
			controller.dts = String.valueOf(System.currentTimeMillis() - controller.beginShowTime);
			
			if(controller.mControllerListener != null){
				controller.mControllerListener.onClickBanner();
			}
		     if(controller.mAdMateriadl.getcType().equalsIgnoreCase("img")){
		    	 if(controller.mData != null){
		    		 controller.onClickBanner(controller.mData.getClickUrl());
		    	 }
		     }
		}
		// Returns false, so the touch is not consumed and the view still receives it.
		return false;
	}
	
}
