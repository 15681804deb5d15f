package com.ixronia.legend.informationflow.util;

import android.app.Activity;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Device parameters of the impression report, as a URL query string.
 */
public final class ActivityHelper {

	private ActivityHelper() {
	}

	public static String getReportParam(Activity activity) {
		String mac = DeviceInfo.getMacAddress(activity);
		if (!TextUtils.isEmpty(mac)) {
			mac = mac.replaceAll(":", "");
		}
		return "uuid=" + encode(DeviceInfo.getDeviceId(activity)) + "&mac=" + encode(mac)
				+ "&nt=" + encode(DeviceInfo.getNetworkType(activity));
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
