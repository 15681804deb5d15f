/*
 * Controls navigation in the ad web view. When a page finishes, it marks the ad view as loaded and
 * fires a JavaScript notice telling the page it is running on Android. Every navigation is
 * intercepted: http and https load in the same view with the current page as Referer, while
 * mailto, sms, tel and other schemes are handed to system activities.
 */
package com.ixronia.legend.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

final class PageWebViewClient extends WebViewClient {

	private LegendWebView webView;
	
	PageWebViewClient(LegendWebView baseView){
		this.webView = baseView;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	
		if (webView.adWebView != null) {
			webView.adWebView.setLoaded(true);
		}
		// The script acts only if the page defines sdkDeviceInfo, so pages without it are
		// unaffected.
		if(webView.adWebView!=null)
		webView.adWebView.loadUrl("javascript:if(typeof sdkDeviceInfo != 'undefined'){sdkDeviceInfo.fireEvent('notice', {'action':'setDisplay','display':'android'});}");
				
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try{
		System.out.println("Alex Doe  Test  shouldOverrideUrlLoading  ");
		Uri uri = Uri.parse(url);
		
		// The URL is loaded here with a Referer header, and returning true stops the WebView from
		// also loading it.
		if(url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("http://")){
			Map<String, String> extraHeaders = new HashMap<String, String>();
		    if (view.getUrl() != null) {
		        extraHeaders.put("Referer", view.getUrl());
		    }
		    view.loadUrl(url, extraHeaders);
		}else{
			// A URL with no scheme gives a null scheme, which throws here; the outer catch logs it
			// and nothing is opened.
			if(uri.getScheme().equalsIgnoreCase("mailto")){
				MailTo mailTo = MailTo.parse(URLDecoder.decode(url, "utf-8"));
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailTo.getTo()});
				intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
				intent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
				intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
				webView.startActivity(intent);
	        }else if(uri.getScheme().equalsIgnoreCase("sms")){
	        	try {
					url = URLDecoder.decode(url, "utf-8");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setType("vnd.android-dir/mms-sms");     
					String address = null;
					// The address runs from index 4, just after "sms:", up to the first "?". For
					// example, "sms:12345?body=hi" gives address "12345" and body "hi", since the
					// body is everything after the first "=".
					if(url.indexOf("?") > 0){
						address = url.substring(4, url.indexOf("?"));
					}else{
						address = url.substring(4);
					}
					String body = "";
					if(url.indexOf("=") > 0){
						body = url.substring(url.indexOf("=")+1);
					}
					intent.putExtra("address", address);
					intent.putExtra("sms_body", body);
					webView.startActivity(intent);
				} catch (Exception e) {
					Intent  intent  = new  Intent(Intent.ACTION_VIEW , uri) ;  
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					webView.startActivity(intent);   
				}
	        	
	        } else if(uri.getScheme().equalsIgnoreCase("tel")){
	        	Intent intent = new Intent(Intent.ACTION_DIAL);
	        	intent.setData(uri);
	        	webView.startActivity(intent);
			}else{
				Intent  intent  = new  Intent(Intent.ACTION_VIEW , uri) ;  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				webView.startActivity(intent);  
			}
			
		}
		}catch(Exception e){
			e.printStackTrace();
		}

		// Always returns true, so the WebView never navigates on its own, even when handling above
		// failed.
		return true;
	}
	
}
