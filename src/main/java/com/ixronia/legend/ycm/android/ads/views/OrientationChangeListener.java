/*
 * Resizes an ExpandWebDialog's layouts, web view and window whenever the web view reports an
 * orientation change. It recomputes the width and height the same way ExpandWebDialog.onCreate
 * does and writes them into the existing layout params.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.ixronia.legend.ycm.android.ads.listener.AdOrientationChangeListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

final class OrientationChangeListener implements AdOrientationChangeListener {
    private ExpandWebDialog dialog;
    OrientationChangeListener(ExpandWebDialog dialog) { this.dialog = dialog; }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Holding the dialog's oriObject makes overlapping callbacks apply their sizes one at a
        // time; the null checks skip the work until onCreate has built the views.
        synchronized (dialog.oriObject) {
            LogUtil.addLog("expandDialog onOrientationChanged");

            if(dialog.mainLayout != null && dialog.mLayout != null && dialog.mWebView != null) {
            	Rect rect = new Rect();
            	if (dialog.mContext instanceof Activity) {
            		Window window = ((Activity) dialog.mContext).getWindow();
            		View view = window.getDecorView();
            		view.getWindowVisibleDisplayFrame(rect);
            	}
            	dialog.mScreenWidth = dialog.mDisplay.widthPixels;
            	// Same height rule as onCreate: the display height minus the visible frame's top,
            	// or the full height for a non-Activity context.
            	dialog.mScreenHeight = dialog.mDisplay.heightPixels - rect.top;

            	dialog.mainLayout.getLayoutParams().width = dialog.mScreenWidth;
            	dialog.mainLayout.getLayoutParams().height = dialog.mScreenHeight;

            	dialog.mLayout.getLayoutParams().width = dialog.mScreenWidth;
            	dialog.mLayout.getLayoutParams().height = dialog.mScreenHeight;

            	dialog.mWebView.getLayoutParams().width = dialog.mScreenWidth;
            	dialog.mWebView.getLayoutParams().height = dialog.mScreenHeight;

            	dialog.getWindow().setLayout(dialog.mScreenWidth, dialog.mScreenHeight);
            }
        }
    }
}
