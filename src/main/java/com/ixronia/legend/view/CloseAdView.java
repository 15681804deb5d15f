/*
 * RelativeLayout that, each time its own size changes, builds centered layout params sized to the
 * given group and places the shared close button in LegendLayout's close layout. The button's
 * layout params are built once per LegendLayout according to the configured ad type, and the
 * button is created once and detached from any old parent before being added again. The centered
 * params are handed to a LayoutUpdater posted on LegendLayout's handler.
 */
package com.ixronia.legend.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * 带关闭按钮的广告容器
 */
final class CloseAdView  extends RelativeLayout {

	ViewGroup group;
	private Activity activity;
	final LegendLayout legendLayout;
	final RelativeLayout frame;
	CloseAdView(LegendLayout legendLayout,Context context,ViewGroup group,Activity activity,RelativeLayout frame) {
		super(context);
		this.legendLayout=legendLayout;
		this.group=group;
		this.activity=activity;
		this.frame=frame;
	}
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		try{
		int width = group.getWidth();
		int height = group.getHeight();
        // 尚未布局时改用测量尺寸
        if(width <= 100 && height <= 20){
        	width = group.getMeasuredWidth();
        	height = group.getMeasuredHeight();
        	}
        // Either dimension at or below these limits skips the whole update, leaving the close
        // button as it was.
        if(width <= 100 || height <= 20)
            return;
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// Built only once; ad types other than 2 and 16 leave these params null.
		if(legendLayout.closeButtonParams == null){
			// Type 2 places the button on the right, vertically centered with a 10-pixel right
			// margin; type 16 pins it top-right with no margin; both are sized to the close
			// bitmap.
			if(legendLayout.configCenter.getAdType() == 2){
				Bitmap bitmap = legendLayout.closeDrawable.getBitmap();
				legendLayout.closeButtonParams = new android.widget.RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
				legendLayout.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				legendLayout.closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				legendLayout.closeButtonParams.setMargins(0, 0, 10, 0);
			}else if(legendLayout.configCenter.getAdType() == 16){
				Bitmap bitmap = legendLayout.closeDrawable.getBitmap();
				legendLayout.closeButtonParams = new android.widget.RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
				legendLayout.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				legendLayout.closeButtonParams.setMargins(0, 0, 0, 0);
			}
		}
		if(legendLayout.closeButton == null){
			legendLayout.closeButton = null;
			legendLayout.closeButton = new Button(activity);
			legendLayout.closeButton.setBackgroundDrawable(legendLayout.closeDrawable);
		}else{
			ViewParent parent = legendLayout.closeButton.getParent();
			// Clearing the old parent lets the button be added again, since adding a view that
			// still has a parent throws; the parent is assumed to be a RelativeLayout.
			if(parent != null)
				((RelativeLayout)parent).removeAllViews();
		}
		legendLayout.closeLayout.addView(legendLayout.closeButton, legendLayout.closeButtonParams);
		legendLayout.handler.post(new LayoutUpdater(this,params));  
	}catch(Exception e){
		// Any failure during the update is printed and the update is abandoned.
		e.printStackTrace();
	}
    }
}
