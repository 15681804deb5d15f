/*
 * Sensor orientation listener for the full-screen dialog that acts only when the activity's
 * configuration orientation differs from the last one recorded. It then updates the landscape flag
 * and, when an adapter is set and keepLayout is on, lays out the ad view again with the stored
 * size and fill settings.
 */
package com.ixronia.legend.view;

import android.content.Context;
import android.view.OrientationEventListener;

import com.ixronia.legend.util.L;

/***
 * 置向监听
 * 
 */
final class OrientationListener extends OrientationEventListener{
	
	/***
	 * 对话框
	 */
	private ShowFullScreenDialog dialog;
	
	OrientationListener(ShowFullScreenDialog dialog,Context context){
		super(context);
		this.dialog=dialog;
	}
	
	/***
	 * 处理事件
	 */
	@Override
	public final void onOrientationChanged(int orientation) {
		int i = dialog.activity.getResources().getConfiguration().orientation;
		if(i != dialog.lastOrientation){
				synchronized (this) {
					dialog.lastOrientation = i;
					L.d("AdsMOGO SDK", "Dialog Orientation Changed");
					// Configuration value 2 is landscape and 1 is portrait; any other value keeps
					// the previous isHorizontal.
					if(i == 2){ 
						dialog.isHorizontal=true;
					}else if(i == 1){
						dialog.isHorizontal=false;
					}
					if(dialog.legendAdapter != null){
						if(dialog.keepLayout){
							ShowFullScreenDialog.updateLayout(dialog,dialog.adView,dialog.keepLayout,dialog.fillScreen,
									dialog.adWidth,dialog.adHeight);}
					}
				}
		}
    }
}
