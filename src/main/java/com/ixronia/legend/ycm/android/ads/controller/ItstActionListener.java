package com.ixronia.legend.ycm.android.ads.controller;

import android.app.Activity;

import com.ixronia.legend.ycm.android.ads.listener.OnActionListener;

/**
 * @功能 OnActionListener的空实现
 *
 */
final class ItstActionListener implements OnActionListener {
	public ItstActionListener(AdItstController controller, int type) {
	}

	@Override
	public final void OnJSInit(Activity activity) {
	}

	@Override
	public final void OnShare(Activity activity) {
	}
}
