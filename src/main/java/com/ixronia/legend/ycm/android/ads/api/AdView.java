/*
 * A LinearLayout hosting a banner ad. It builds an AdBannerController from constructor arguments
 * or XML attributes, registers a BannerListenerBridge, and forwards the public calls to the
 * controller. Detaching from the window stops the controller, and window GONE/VISIBLE changes call
 * parse and resume. mController stays null when the view is inflated without attributes, so each
 * public method checks it first.
 */
package com.ixronia.legend.ycm.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixronia.legend.ycm.android.ads.common.AdManager;
import com.ixronia.legend.ycm.android.ads.controller.AdBannerController;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

@SuppressWarnings("unused")
public class AdView extends LinearLayout {
	private AdBannerController mController;
	AdBannerListener mBannerListener;
	/**
	 * Records the view's own visibility when the window went GONE. Because it starts at GONE, a
	 * VISIBLE window restores nothing until a GONE change has recorded VISIBLE.
	 */
	private int mOriginVisibility = View.GONE;

	public AdView(Activity mActivity, String zoneStr, boolean hasRefresh,
			boolean isDebug) {
		super(mActivity);
		init(mActivity, zoneStr, hasRefresh, isDebug);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAdAttributes(context, attrs);
	}

	private void init(Context context, String zoneStr, boolean hasRefresh,
			boolean isDebug) {
		mController = new AdBannerController(context, zoneStr, this);
		initListener();
		AdManager.setLogMode(isDebug);
		// The controller starts here only with hasRefresh; otherwise the caller must call start.
		if (hasRefresh) {
			start();
		}
	}

	private void initListener() {
		mController.setAdBannerControllerListener(new BannerListenerBridge(this));
	}

	private void loadAdAttributes(Context context, AttributeSet attributeSet) {
		// A null AttributeSet skips init, leaving mController null and the view's methods as
		// no-ops.
		if (attributeSet != null) {
			// Attributes are read with a null namespace; a missing adspace_id gives a null zone,
			// which is passed on unchanged.
			String zoneStr = attributeSet
					.getAttributeValue(null, "adspace_id");
			boolean hasRefresh = attributeSet.getAttributeBooleanValue(null,
					"autoStart", false);
			boolean isDebug = attributeSet.getAttributeBooleanValue(null,
					"log", false);
			init(context, zoneStr, hasRefresh, isDebug);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		LogUtil.addLog("AdView stop");
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Hide the view and pause the controller while the window is gone;
		// restore both once it becomes visible again
		if (visibility == View.VISIBLE) {
			if (mOriginVisibility == View.VISIBLE) {
				setVisibility(View.VISIBLE);
				resume();
			}

		} else if (visibility == View.GONE) {
			// The app had already hidden the view, so remember that; a later VISIBLE window then
			// leaves it hidden.
			if (getVisibility() != View.VISIBLE) {
				mOriginVisibility = getVisibility();
			} else {
				mOriginVisibility = View.VISIBLE;
				setVisibility(View.INVISIBLE);
				parse();
			}

		}
		super.onWindowVisibilityChanged(visibility);
	}

	public void parse() {
		if (mController != null) {
			mController.visibileParse();
		}
	}

	public void resume() {
		if (mController != null) {
			mController.visibileResume();
		}
	}

	public void setAdBannerListener(AdBannerListener mBannerListener) {
		this.mBannerListener = mBannerListener;
	}

	public void setAdReferenceSize(int refWidth, int refHeight) {
		// A zero or negative side, e.g. (320, 0), is ignored, and the controller keeps its
		// previous size.
		if (refWidth <= 0 || refHeight <= 0) {
			return;
		}
		if (mController != null) {
			mController.setAdReferenceSize(refWidth, refHeight);
		}
	}

	public void setAdRefreshTime(int time) {
		if (mController != null) {
			mController.setRefreshTime(time);
		}
	}

	public void start() {
		if (mController != null) {
			mController.start();
		}
	}

	public void stop() {
		if (mController != null) {
			mController.stop();
		}
	}

}
