/*
 * Handles page loads and link taps in an ad WebView for a LXmXMXoXbAPIAdapter. When a page
 * finishes and the config ad type is 2, the adapter is told the load succeeded. A tapped link is
 * opened in a LegendWebView activity, and the adapter is placed in the ClickSingleton map under
 * this client's toString key so that activity can find it. If starting that activity throws, the
 * key is removed, the URL goes to a system ACTION_VIEW intent and a click is reported.
 */
package com.ixronia.legend.adp.s2s;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.view.LegendWebView;

/**
 * 点击后WebView的事件处理者
 */
final class ClickWebViewClient extends WebViewClient {
	
	
	/**
	 * 广告适配器
	 */
	private LXmXMXoXbAPIAdapter adapter;
	
	/**
	 * 创建点击事件处理者<BR>
	 */
	ClickWebViewClient(LXmXMXoXbAPIAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(adapter.configCenter.getAdType() == 2){
			adapter.notifyResult(true, view);
		}
	}
	
	@Override
	/**
	 * 点击事件处理
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(adapter.activity == null){		// 判断上下文是否合法
			// Returning true stops the WebView from loading the link itself, so with no activity
			// the tap is dropped.
			return true;
		}
		/**
		 * 新开WebView实例.... 
		 */
    	ClickSingleton.getInstance();
    	String operatorId = this.toString();
    	try{
	 	   	Intent intent = new Intent(adapter.activity, LegendWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			ClickSingleton.getMap().put(operatorId, adapter);
			bundle.putString("sendClickSingleton", operatorId);

			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
    	}catch(Exception e){
	    	ClickSingleton.getMap().remove(operatorId);
			Intent intent = new Intent();     
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);     
			intent.setData(uri);
			adapter.activity.startActivity(intent);
			adapter.reportClick();
    	}
		return true;
	}
}
