/*
 * Stand-in for the Baidu mobile ads SDK (third-party, com.baidu.mobads; not part of this library).
 * A plain replacement with the members the Baidu adapter calls: no network, the callbacks fire
 * on the main thread so the adapter's code runs. AdService.setAdAvailable(false) makes every
 * request fail (no fill).
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/** Banner view: given a listener it loads (ready, then show); a click on it reports onAdClick. */
public class AdView extends RelativeLayout {

	static String appSid;
	static String appSec;

	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClick(new JSONObject());
				}
			}
		});
	}

	public static void setAppSec(Context context, String sec) {
		appSec = sec;
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				load();
			}
		});
	}

	private void load() {
		if (listener == null) {
			return;
		}
		if (!AdService.adAvailable || appSid == null || appSec == null) {
			listener.onAdFailed("no fill");
			return;
		}
		listener.onAdReady(this);
		listener.onAdShow(new JSONObject());
	}

	void destroy() {
		listener = null;
	}
}
