/*
 * Image load callback that puts the loaded drawable into the view found by id in the info dialog;
 * that view must exist and be an ImageView, or the cast fails.
 */
package com.ixronia.legend.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixronia.legend.util.ImageLoadCallback;

final class ImageViewLoadCallback  implements ImageLoadCallback{
	private ShowInfoDialog dialog;
	private int viewId;
	ImageViewLoadCallback(ShowInfoDialog dialog,int viewId){
		this.dialog=dialog;
		this.viewId=viewId;
	}
	@Override
	public final void onImageLoaded(Drawable drawable) {
		((ImageView)dialog.findViewById(viewId)).setImageDrawable(drawable);
	}
}
