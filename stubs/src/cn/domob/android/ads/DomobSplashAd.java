/*
 * Stand-in for the Domob ads SDK (third-party, cn.domob.android.ads; not part of this library).
 * A plain replacement with the members the Domob adapters call: no network, the callbacks fire
 * on the main thread so the adapters' code runs. DomobAdManager.setAdAvailable(false) makes
 * every request fail (no fill).
 */
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Splash: shows a view in the container (present) for a few seconds, then removes it (dismiss). */
public class DomobSplashAd {

	public enum DomobSplashMode {
		DomobSplashModeFullScreen
	}

	static final long SHOW_MILLIS = 3000;

	private final boolean ready;
	private DomobSplashAdListener listener;

	public DomobSplashAd(Context context, String publisherId, String placementId, DomobSplashMode mode) {
		ready = DomobAdManager.isAdAvailable() && publisherId != null && placementId != null;
	}

	public void setSplashAdListener(DomobSplashAdListener listener) {
		this.listener = listener;
	}

	public boolean isSplashAdReady() {
		return ready;
	}

	public void splash(Context context, final ViewGroup container) {
		if (!ready || container == null) {
			if (listener != null) {
				listener.onSplashLoadFailed();
			}
			return;
		}
		final View ad = new View(context);
		container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.onSplashPresent();
		}
		DomobAdManager.postDelayed(new Runnable() {
			public void run() {
				container.removeView(ad);
				if (listener != null) {
					listener.onSplashDismiss();
				}
			}
		}, SHOW_MILLIS);
	}
}
