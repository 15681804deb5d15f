/*
 * Interstitial counterpart of the banner click client. When a page finishes and the config ad type
 * is 128, the adapter's show is called. A tapped link is opened in a LegendWebView activity, with
 * the adapter stored in the ClickSingleton map under this client's toString key. On failure the
 * key is removed, a system ACTION_VIEW intent opens the URL and a click is reported. The activity
 * comes from a weak reference held by the config interface, so it may already be gone.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.view.LegendWebView;

import java.lang.ref.WeakReference;

/**
 * 点击后WebView的事件处理者
 */
final class InterstitialClickWebViewClient extends WebViewClient {
	
	/**
	 * 广告适配器
	 */
	private LXmXMXoXbInterstitialAPIAdapter adapter;
	
	/**
	 * 创建点击事件处理者<BR>
	 */
	InterstitialClickWebViewClient(LXmXMXoXbInterstitialAPIAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(adapter.configCenter.getAdType() == 128){
			adapter.show();
		}
	}
	
	@Override
	/**
	 * 点击事件处理
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	WeakReference<Activity> activityReference = adapter.configInterface.getActivityReference();
    	if (activityReference == null) {
			// Returning true stops the WebView from following the link, so with no live activity
			// the tap does nothing.
			return true;
		}
		Activity activity = (activityReference.get());
		if (activity == null) {
			return true;
		}
		/**
		 * 新开WebView实例.... 
		 */
    	ClickSingleton.getInstance();
    	String operatorId = this.toString();
    	try{
	 	   	Intent intent = new Intent(activity, LegendWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			ClickSingleton.getMap().put(operatorId, adapter);
			bundle.putString("sendClickSingleton", operatorId);

			intent.putExtras(bundle);
			activity.startActivity(intent);
    	}catch(Exception e){
	    	ClickSingleton.getMap().remove(operatorId);
			Intent intent = new Intent();     
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);     
			intent.setData(uri);
			activity.startActivity(intent);
			adapter.reportClick();
    	}
		return true;
	}
}
