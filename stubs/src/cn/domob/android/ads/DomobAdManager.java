/*
 * Stand-in for the Domob ads SDK (third-party, cn.domob.android.ads; not part of this library).
 * A plain replacement with the members the Domob adapters call: no network, the callbacks fire
 * on the main thread so the adapters' code runs. DomobAdManager.setAdAvailable(false) makes
 * every request fail (no fill).
 */
package cn.domob.android.ads;

import android.os.Handler;
import android.os.Looper;

public class DomobAdManager {

	public enum ErrorCode {
		NO_FILL, INTERNAL_ERROR
	}

	private static boolean adAvailable = true;

	public static void setAdAvailable(boolean available) {
		adAvailable = available;
	}

	static boolean isAdAvailable() {
		return adAvailable;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static void postDelayed(Runnable r, long millis) {
		new Handler(Looper.getMainLooper()).postDelayed(r, millis);
	}
}
