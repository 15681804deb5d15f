/*
 * Turns the action callbacks that SZEventListener raises for an ad shown in a WebView into Android
 * intents started from the adapter's activity: app download, app launch, dialer, external or
 * in-app browser, mail and SMS. Most handlers call completeAction() and adapter.reportClick() only
 * after the intent starts, but the order differs per method. A download either shows a confirm
 * dialog, whose buttons are handled by UpdateClickListener and ActionCancelClickListener, or
 * starts UpdateService directly, with an ACTION_VIEW fallback. The in-app browser path stores the
 * adapter in ClickSingleton's map under this listener's toString() key and passes that key as the
 * sendClickSingleton extra.
 */
package com.ixronia.legend.adp.s2s;

import android.admore.mobile.lite.SZEventListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.util.L;

final class ActionEventListener extends SZEventListener {

	/**
	 * Gives every handler the activity, config and click reporting it needs; set once in the
	 * constructor.
	 */
	final AnMobAPIAdapter adapter;
	public ActionEventListener(AnMobAPIAdapter adp,Context context, WebView webView) {
		super(context, webView);
		this.adapter = adp;
	}

	@Override
	public final void downloadApp(String url, String encode, String campaignID) {
		L.d("AdsMOGO SDK", "downloadApp:>"+url);
		// A null or empty url is only logged, so nothing is completed or reported.
		if(TextUtils.isEmpty(url))
		{
			L.e("AdsMOGO SDK", "downloadApp url is null");
		}else {
			// completeAction() runs before the dialog appears, so it has already happened even if
			// the user then cancels.
			completeAction();
			if(adapter.configInterface.getDownloadIsShowDialog())
			{
				String title = "Message";
				String message = "Are you sure you want to download?";
				String ok = "OK";
				String cancel = "Cancel";
				// The match ignores case, so "CN" and "cn" both switch the dialog to the escaped
				// alternative strings below.
				if(adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")){
					title ="\u63d0\u793a";
					message = "\u786e\u5b9a\u8981\u4e0b\u8f7d\u5417?";
					ok = "\u786e\u8ba4";
					cancel = "\u53d6\u6d88";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
				builder.setMessage(message).setTitle(title).setPositiveButton(ok,
								new UpdateClickListener(this, url)).setNegativeButton(
								cancel,new ActionCancelClickListener(this));
				builder.create();
				builder.show();
			}else {
				// The click is reported only if startService returns without throwing; otherwise
				// the catch reports it after its own fallback.
				try {
					Intent intentUpdateService = new Intent(adapter.activity,
							UpdateService.class);
					intentUpdateService.putExtra("mogo_title",
							"APK");
					intentUpdateService.putExtra("mogo_link",
							url);
					intentUpdateService.putExtra("aduuValidaction", "3");
					adapter.activity
							.startService(intentUpdateService);
					adapter.reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "adsmogo not UpdateService");
					// Fallback hands the url to any ACTION_VIEW handler; if this startActivity
					// throws too, the exception leaves downloadApp and no click is reported.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}
			}
		}
	}

	@Override
	public final void launchApp(String url, String fallbackURL) 
	{
		L.d("AdsMOGO SDK", "launchApp:"+fallbackURL);
		// The primary url is tried first, and completeAction() runs only when that launch
		// succeeds.
		try {
			Uri uri = Uri.parse(url);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			adapter.activity.startActivity(intent);  
			completeAction();
		} catch (Exception e)
		{
			// The fallback opens fallbackURL without completeAction(); if it also fails, the
			// method returns before any click is reported.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(fallbackURL));
				adapter.activity.startActivity(intent);
			} catch (Exception ee) {
				L.e("AdsMOGO SDK", "Cannot launchApp");
				return;
			}
		}
		// Reached by either the primary or the fallback path, so a click is reported whenever some
		// activity started.
		adapter.reportClick();

	}

	@Override
	public final void launchWeiboApp(boolean installed, String fallbackURL) 
	{
		L.d("AdsMOGO SDK", "launchWeiboApp");
		// When the app is installed, no intent is started here: the action is only completed and
		// the click reported.
		if(installed){
			completeAction();
		}else {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(fallbackURL));
				adapter.activity.startActivity(intent);
			} catch (Exception ee) {
				L.e("AdsMOGO SDK", "Cannot launchWeiboApp");
				return;
			}
		}
		adapter.reportClick();
	}

	@Override
	public final void makeCall(String num) {
		L.d("AdsMOGO SDK", "makeCall");
		try{
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+num));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "Can't call");
		}
	}

	@Override
	public final void openExternalBrowser(String url)
	{
		L.d("AdsMOGO SDK", "openExternalBrowser:"+url);
		// The click is reported and the action completed only if startActivity does not throw.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot  openExternalBrowser");
		}
	}

	@Override
	public final void openInnerBrowser(String url) {
		L.d("AdsMOGO SDK", "openInnerBrowser");
		// A null or empty url is only logged, and nothing is completed or reported.
		if(TextUtils.isEmpty(url))
		{
			L.e("AdsMOGO SDK", "downloadApp url is null");
		}else {
			completeAction();

			ClickSingleton.getInstance();
			// This listener's toString() is the ClickSingleton key, so one listener instance
			// reuses the same map entry.
			String key = this.toString();
			Intent intent;
			try{
				intent = new Intent(adapter.activity,LegendWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				
				// The adapter is stored before startActivity, so the entry already exists when
				// LegendWebView is launched with its key.
				ClickSingleton.getMap().put(key, adapter);
				bundle.putString("sendClickSingleton", key);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);
			}catch (Exception ex) {
				ClickSingleton.getMap().remove(key);
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				adapter.activity.startActivity(intent);
				adapter.reportClick();
			}
		}
	}

	@Override
	public final void sendMail(String mailTo, String subject, String body)
	{
		L.d("AdsMOGO SDK", "sendMail");
		try{
			// The message/rfc822 type narrows the chooser to email apps, and EXTRA_EMAIL takes an
			// array, so the single address is wrapped in one.
			Intent intent = new Intent(Intent.ACTION_SEND);  
			String[] tos = {mailTo};  
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);  
			intent.putExtra(Intent.EXTRA_TEXT, body);  
			intent.putExtra(Intent.EXTRA_EMAIL, tos);    
			intent.setType("message/rfc822");  
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot  sendMail");
		}
	}

	@Override
	public final void sendSMS(String num,String body)
	{
		L.d("AdsMOGO SDK", "sendSMS");
		try{
			// The smsto: URI sets the recipient and the sms_body extra fills in the text; the user
			// still has to send it.
			Uri smsToUri = Uri.parse("smsto:"+num);   
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);   
			intent.putExtra("sms_body", body);   
			adapter.activity.startActivity(intent);  
			adapter.reportClick();
			completeAction();
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot send a message");
		}   
	}

}
