package com.ixronia.legend.encryption;

import com.ixronia.legend.util.LegendUtilTool;

/**
 * MD5 digest of a string's UTF-8 bytes as 32 lower-case hex digits (signatures and cache file names).
 */
public class MD5 {
	public static String MD5Encode(String origin) {
		return origin == null ? null : LegendUtilTool.md5(origin);
	}
}
