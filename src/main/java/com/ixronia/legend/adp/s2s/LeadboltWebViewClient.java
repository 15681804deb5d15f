/*
 * WebViewClient for the ad page. Every finished page load reports success with the adapter's web
 * view. Each link the page opens is shown in the in-app LegendWebView activity, with the system's
 * ACTION_VIEW handler as fallback.
 */
package com.ixronia.legend.adp.s2s;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.util.L;
import com.ixronia.legend.view.LegendWebView;

final class LeadboltWebViewClient extends WebViewClient {

	private LeadboltAdapter adapter;

	private LeadboltWebViewClient(LeadboltAdapter adapter) {
		this.adapter = adapter;
	}

	LeadboltWebViewClient(LeadboltAdapter adapter, byte ignored) {
		this(adapter);
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.notifyResult(true, adapter.webView);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (adapter.activity != null && !TextUtils.isEmpty(url)) {
			ClickSingleton.getInstance();
			// This client's toString is the key under which the adapter is put in ClickSingleton's
			// map and passed in the bundle as sendClickSingleton, so the opened activity can find
			// it.
			String but = toString();
			Intent intent;
			try {
				intent = new Intent(adapter.activity,
						LegendWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				ClickSingleton.getMap().put(but,
						adapter);
				bundle.putString("sendClickSingleton", but);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
				try {
					// If the activity fails to start, the map entry is removed and the link opens
					// through ACTION_VIEW; reportClick is called only on this path here.
					ClickSingleton.getMap().remove(but);
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e1) {
					L.e("AdsMOGO SDK", "Leadbolt open err:" + e);
				}
			}
		}
		// true is returned even when activity is null or the URL is empty, so the web view never
		// navigates itself.
		return true;
	}

}
