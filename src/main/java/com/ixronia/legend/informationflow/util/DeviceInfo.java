package com.ixronia.legend.informationflow.util;

import android.app.Activity;

import com.ixronia.legend.util.GetUserInfo;

/**
 * Device and client details for the information-flow requests and the audience report. The
 * values are the same ones the banner part sends, read through GetUserInfo.
 */
public final class DeviceInfo {

	private DeviceInfo() {
	}

	public static String getDeviceId(Activity activity) {
		return GetUserInfo.getDeviceID(activity);
	}

	/**
	 * The MAC address; may hold ':' separators.
	 */
	public static String getMacAddress(Activity activity) {
		return GetUserInfo.getIDByMAC(activity);
	}

	/**
	 * The client's network type, the path segment that follows the platform ("2") in the ad
	 * requests.
	 */
	public static String getClientParam(Activity activity) {
		return GetUserInfo.getNetworkType(activity);
	}

	public static String getUid(Activity activity) {
		return GetUserInfo.getDeviceID(activity);
	}

	public static String getPackageName(Activity activity) {
		return GetUserInfo.getPackageName(activity);
	}

	public static String getVersionName(Activity activity) {
		return GetUserInfo.getVersionName(activity);
	}

	public static int getVersionCode(Activity activity) {
		return GetUserInfo.getVersionCode(activity);
	}

	public static String getNetworkType(Activity activity) {
		return GetUserInfo.getNetworkType(activity);
	}

	public static String getNetworkOperator(Activity activity) {
		return GetUserInfo.getOperators(activity);
	}

	public static String getScreenInfo(Activity activity) {
		return GetUserInfo.getScreenSize(activity);
	}

	/**
	 * Appended to the screen info in the audience report's si field, as the banner's report does.
	 */
	public static String getScreenInfoSuffix() {
		return GetUserInfo.GetxCxPxUxIxnxfxox();
	}

	/**
	 * The audience report's ra field, which the banner's report fills with the memory info.
	 */
	public static String getResolution(Activity activity) {
		return GetUserInfo.getMemoryInfo(activity);
	}
}
