package com.ixronia.legend.encryption;

import android.util.Base64;

/**
 * Base64 text of a byte array, as android.util.Base64.encodeToString; no data gives "".
 */
public class EtmobBase64 {

	public static String encodeToString(byte[] input, int flags) {
		if (input == null) {
			return "";
		}
		return Base64.encodeToString(input, flags);
	}
}
