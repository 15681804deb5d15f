package com.ixronia.legend.mriad.util;

import android.net.Uri;

/** Helpers of the rich-media view. */
public class LegendRMUtils {

	/** Turns a map request (a link, a geo: URI or a plain address) into a URI that ACTION_VIEW opens. */
	public static String convert(String mapUrl) {
		String lower = mapUrl.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("geo:")) {
			return mapUrl;
		}
		return "geo:0,0?q=" + Uri.encode(mapUrl);
	}
}
