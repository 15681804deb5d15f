package com.ixronia.legend.encryption;

import java.security.MessageDigest;

/**
 * MD5 digest of a string's UTF-8 bytes as 32 lower-case hex digits (signatures and cache file names).
 */
public class MD5 {

	public static String MD5Encode(String origin) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return Hex.toHex(md.digest(origin.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}
}
