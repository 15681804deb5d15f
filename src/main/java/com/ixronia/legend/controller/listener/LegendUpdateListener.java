package com.ixronia.legend.controller.listener;

import com.ixronia.legend.model.obj.UpdateInfo;

/**
 * Receives the update information instead of the built-in "new version" dialog.
 */
public interface LegendUpdateListener {
	void onAppUpdateRemindReturnedInfo(UpdateInfo info);
}
