package com.ixronia.legend.ycm.android.ads.controller;

import com.ixronia.legend.ycm.android.ads.conListener.AdItstLaunchListener;

final class ItstLaunchListener implements AdItstLaunchListener {
	private AdItstController controller;

	ItstLaunchListener(AdItstController controller) {
		this.controller = controller;
	}

	@Override
	public final void itstClose() {
		if (controller.mControllerListener != null) {
			controller.mControllerListener.onCloseItst();
		}
	}
}
