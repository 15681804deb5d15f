/*
 * Builds the AXdXwXo ad's WebView on the adapter's activity. If adDetail or its ad URL is missing,
 * the request fails through finishRequest(false, null). Otherwise it creates adapter.webView with
 * JavaScript enabled and loads the URL. PageWebViewClient then reports the finish and sends
 * beacons, and PageTouchListener reports clicks.
 */
package com.ixronia.legend.adp.s2s;

import android.text.TextUtils;
import android.webkit.WebView;

import com.ixronia.legend.util.L;

final class WebViewLoadTask implements Runnable {
	
	final AXdXwXoApiAdapter adapter;
	
	WebViewLoadTask(AXdXwXoApiAdapter adp){
		this.adapter = adp;
	}
	@Override
	public final void run() {
		// With no activity, the task returns without reporting success or failure.
		if(adapter.activity==null) return;
		if(adapter.adDetail == null)
		{
			L.e("AdsMOGO SDK", "axdxwxo fail : axdxwxo is null");
			adapter.finishRequest(false,null);
		}else {
			String adUrl = adapter.adDetail.getAdurl();
			if(TextUtils.isEmpty(adUrl)) 
			{
				L.e("AdsMOGO SDK", "axdxwxo fail : Adurl is null");
				adapter.finishRequest(false,null);
			}else 
			{
				// Creating a WebView needs a thread with a Looper, so callers must run this task
				// on the UI thread.
				adapter.webView = new WebView(adapter.activity);
				adapter.webView.setWebViewClient(new PageWebViewClient(adapter));
				adapter.webView.getSettings().setJavaScriptEnabled(true);
				adapter.webView.loadUrl(adUrl);
				adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
				adapter.webView.setHorizontalScrollBarEnabled(false);
				adapter.webView.setVerticalScrollBarEnabled(false);
				// The listener gets this task, and through it the adapter, so handleClick reaches
				// the same adapter.
				adapter.webView.setOnTouchListener(new PageTouchListener(this));
			}
			
		}
	}
	
}
