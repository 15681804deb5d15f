package com.ixronia.legend.encryption;

import java.security.MessageDigest;

/**
 * SHA-1 digest of a string's UTF-8 bytes as 40 lower-case hex digits.
 */
public class SHA1 {

	public static String SHA(String origin) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			return Hex.toHex(md.digest(origin.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}
}
