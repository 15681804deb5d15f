/*
 * Process-wide constants and switches: a log tag, a version string, and mutable flags for logging,
 * ads and the default network type.
 */
package com.ixronia.legend.util;

public class LegendUtil {
	public final static String ADMOGO = "AdsMOGO SDK";

    public final static String VER = "1.4.9";
    //日志开关
    public static boolean logEnabled = true;

    public static boolean isAdwoSplashSD = false;
	
	public static boolean adsEnabled = true;
	
	public static String defaultNetworkType = "0";
}
