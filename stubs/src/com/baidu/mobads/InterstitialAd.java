/*
 * Stand-in for the Baidu mobile ads SDK (third-party, com.baidu.mobads; not part of this library).
 * A plain replacement with the members the Baidu adapter calls: no network, the callbacks fire
 * on the main thread so the adapter's code runs. AdService.setAdAvailable(false) makes every
 * request fail (no fill).
 */
package com.baidu.mobads;

import android.content.Context;

/** Only the credential setters the adapter calls. */
public class InterstitialAd {

	public static void setAppSec(Context context, String sec) {
		AdView.appSec = sec;
	}

	public static void setAppSid(Context context, String sid) {
		AdView.appSid = sid;
	}
}
