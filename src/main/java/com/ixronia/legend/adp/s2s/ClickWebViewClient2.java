/*
 * Reports the AXdXfXoXnXiXcAdapter banner as loaded once its page finishes, and turns each link
 * navigation inside the banner into a LegendWebView launch. Before that launch it stores the
 * adapter in ClickSingleton's map under this client's toString() key. If the launch throws, the
 * key is removed, the URL goes to an external ACTION_VIEW handler and a click is reported.
 */
package com.ixronia.legend.adp.s2s;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.util.L;

final class ClickWebViewClient2 extends WebViewClient{
	
	private AXdXfXoXnXiXcAdapter adapter;
	
	ClickWebViewClient2(AXdXfXoXnXiXcAdapter adp){
		this.adapter = adp;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The finished WebView is handed over with the success flag, so the adapter receives the
		// loaded view.
		adapter.notifyAdResult(true,view);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.activity==null) {
			L.d("AdsMOGO SDK", "adfonic click error context is null");
		}else {
			ClickSingleton.getInstance();
			String key = this.toString();

			Intent intent;
			try{
				ClickSingleton.getMap().put(key, adapter);
				intent = new Intent(adapter.activity,LegendWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				bundle.putString("sendClickSingleton", key);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);

			}catch (Exception ex) {
				// Removing the key keeps the map from holding the adapter when LegendWebView never
				// started.
				ClickSingleton.getMap().remove(key);
				
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				adapter.activity.startActivity(intent);
				adapter.reportClick();
			}
		}
		// Returning true even when the activity is null means the banner WebView never navigates
		// by itself.
		return true;
	}
}
