package com.ixronia.legend.mriad.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import com.ixronia.legend.mriad.view.LegendRMWebView;

/** Bridge that tells the page how the device is connected: wifi, cell, offline or unknown. */
public class LegendNetworkController extends LegendController {

	public LegendNetworkController(LegendRMWebView view, Context context) {
		super(view, context);
	}

	@JavascriptInterface
	public String getNetwork() {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "offline";
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			return info.getType() == ConnectivityManager.TYPE_MOBILE ? "cell" : "unknown";
		} catch (SecurityException e) {
			return "unknown";
		}
	}

	@Override
	public void stopAllListeners() {
	}
}
