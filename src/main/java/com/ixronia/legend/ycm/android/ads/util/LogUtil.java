package com.ixronia.legend.ycm.android.ads.util;

import com.ixronia.legend.util.L;

/**
 * Log of the ad SDK; AdManager.setLogMode turns it on and off.
 */
public class LogUtil {
	private static final String TAG = "AdSdk";
	public static boolean logMode = false;

	public static void addLog(String msg) {
		if (logMode) {
			L.d(TAG, msg);
		}
	}

	public static void addErrorLog(String msg) {
		if (logMode) {
			L.e(TAG, msg);
		}
	}
}
