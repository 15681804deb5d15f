/*
 * Holds preference key strings, mutable shared state for sharing, and a helper that gives the
 * current Unix time in seconds.
 */
package com.ixronia.legend.ycm.android.ads.util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: Constant
 * @Description: Constant
 */
public class Constant {

	/** 分享登录的访问令牌 **/
	public static String ACCESS_TOKEN = "";
	public static final String SP_ACCESSTOKEN = "spnameaccesstoken";
	/**
	 * Same string as SP_ACCESSTOKEN, so both names reach one stored entry.
	 */
	public static final String SP_NAME_ACCESSTOKEN = "spnameaccesstoken";

	public static final String SP_SHARE_ITEM = "spshareitem";
	public static final String SP_TRACK_LEFT = "sptrackleft";

	/** 存储分享的平台内容 **/
	public static List snsMap = null;
	public static HashMap snsCustomContent = null;
	public static HashMap snsContent = null;

	/* 获取Unix时间戳 */
	public static long GetUnixTime() {
		// Dividing milliseconds by 1000L truncates, e.g. 5999 ms gives 5.
		return new Date().getTime() / 1000L;
	}
}
