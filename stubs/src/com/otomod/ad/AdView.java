/*
 * Stand-in for the Otomod ads SDK (third-party, com.otomod.ad; not part of this library).
 * A plain replacement with the members the Otomod adapters call: no network, the callbacks fire
 * on the main thread so the adapters' code runs. AdView.setAdAvailable(false) makes every
 * request fail (no fill).
 */
package com.otomod.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.otomod.ad.listener.O2OAdListener;

/**
 * One ad request. A banner puts its ad (a plain view) into the given container; a popup, full
 * screen or open screen ad shows a dialog, and closing it reports onClose (an open screen ad
 * closes by itself after a few seconds). A click on the ad reports onClick.
 */
public class AdView {

	static final long OPEN_SCREEN_MILLIS = 3000;

	private static final int BANNER = 0, POPUP = 1, FULL_SCREEN = 2, OPEN_SCREEN = 3;
	private static boolean adAvailable = true;

	private final Context context;
	private final ViewGroup container;
	private final int kind;
	private final String appKey;
	private O2OAdListener listener;

	private AdView(Context context, ViewGroup container, int kind, String appKey) {
		this.context = context;
		this.container = container;
		this.kind = kind;
		this.appKey = appKey;
	}

	public static void setAdAvailable(boolean available) {
		adAvailable = available;
	}

	public static AdView createBanner(Context context, ViewGroup container, int size, String appKey) {
		return new AdView(context, container, BANNER, appKey);
	}

	public static AdView createPopup(Context context, String appKey) {
		return new AdView(context, null, POPUP, appKey);
	}

	public static AdView createFullScreen(Context context, String appKey) {
		return new AdView(context, null, FULL_SCREEN, appKey);
	}

	public static AdView createOpenScreen(Context context, String appKey) {
		return new AdView(context, null, OPEN_SCREEN, appKey);
	}

	public void isCraousel(boolean carousel) {
	}

	public void setAdListener(O2OAdListener listener) {
		this.listener = listener;
	}

	public void request() {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				if (!adAvailable || TextUtils.isEmpty(appKey)) {
					if (listener != null) {
						listener.onAdFailed();
					}
					return;
				}
				View ad = new View(context);
				ad.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick();
						}
					}
				});
				if (kind == BANNER) {
					container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(ad);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface d) {
							if (listener != null) {
								listener.onClose();
							}
						}
					});
					dialog.show();
					if (kind == OPEN_SCREEN) {
						handler.postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						}, OPEN_SCREEN_MILLIS);
					}
				}
				if (listener != null) {
					listener.onAdSuccess();
				}
			}
		});
	}
}
