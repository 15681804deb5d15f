/*
 * Stand-in for the Baidu mobile ads SDK (third-party, com.baidu.mobads; not part of this library).
 * A plain replacement with the members the Baidu adapter calls: no network, the callbacks fire
 * on the main thread so the adapter's code runs. AdService.setAdAvailable(false) makes every
 * request fail (no fill).
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

/** Puts a banner AdView into the container with the given layout and loads it. */
public class AdService {

	static boolean adAvailable = true;
	static String channelId;

	private final ViewGroup container;
	private final AdView adView;

	public AdService(Context context, ViewGroup container, ViewGroup.LayoutParams params, AdViewListener listener) {
		this.container = container;
		adView = new AdView(context);
		container.addView(adView, params);
		adView.setListener(listener);
	}

	public static void setAdAvailable(boolean available) {
		adAvailable = available;
	}

	public static void setChannelId(String id) {
		channelId = id;
	}

	public void destroy() {
		adView.destroy();
		container.removeView(adView);
	}
}
