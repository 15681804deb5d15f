/*
 * WebViewClient for the AXdXuXu ad page. When the page finishes, it reports the ad as loaded and
 * schedules event "1". Each link navigation schedules event "2" and then acts on the ad's
 * clicktype, with clickcontent as the target: "1" opens LegendWebView through ClickSingleton, "2"
 * downloads (optionally after a dialog), "3" opens the dialer and "4" prepares an SMS. It always
 * returns true, so the ad page itself never navigates.
 */
package com.ixronia.legend.adp.s2s;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.SafeScheduledExecutor;

final class LandingWebViewClient extends WebViewClient {

	final AXdXuXuAdapter adapter;
	LandingWebViewClient(AXdXuXuAdapter adp){
		super();
		this.adapter = adp;
	}
	@Override
	public final  void onPageFinished(WebView view, String url) {
		// A successful load is reported only when the ad, the config and its scheduler are all
		// present; without a scheduler the load goes unreported.
		if(adapter.ad!=null && adapter.configInterface!=null) 
		{
			SafeScheduledExecutor scheduledExecutor= adapter.configInterface.getScheduler();
			if(scheduledExecutor!=null) {
				adapter.notifyAdResult(true,view);
				scheduledExecutor.executeTask(new EventPostTask(adapter,"1"));
			}
		}
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		SafeScheduledExecutor scheduledExecutor =  adapter.configInterface.getScheduler();
		// Event "2" is scheduled before any checks, so it is sent even when the click then does
		// nothing.
		if(scheduledExecutor!=null) {scheduledExecutor.executeTask(new EventPostTask(adapter,"2"));}
		if(adapter.ad!=null){
			String clickcontent = adapter.ad.getClickcontent();
			String clicktype = adapter.ad.getClicktype();
			// A missing clicktype or clickcontent, or a null activity, skips the action but still
			// blocks the navigation.
			if(TextUtils.isEmpty(clicktype) || TextUtils.isEmpty(clickcontent) || adapter.activity == null) {
				return true;
			}
			if (clicktype.equals("1")) {
				ClickSingleton.getInstance();
				String key = this.toString();
				Intent intent;
				try{
					// The adapter is stored under this client's toString() key before the launch
					// and removed again if the launch throws, so the map holds it only while
					// LegendWebView was actually started.
					ClickSingleton.getMap().put(key, adapter);
					intent = new Intent(adapter.activity,LegendWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", clickcontent);
					bundle.putString("sendClickSingleton", key);
					intent.putExtras(bundle);
					adapter.activity.startActivity(intent);
				}catch (Exception e) {
					ClickSingleton.getMap().remove(key);
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(clickcontent));
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}
			}else if(clicktype.equals("2")){
				// With the dialog on, the download and click report happen in ConfirmClickListener
				// only if the user confirms.
				if(adapter.configInterface.getDownloadIsShowDialog())
				{
					String title = "Message";
					String message = "Are you sure you want to download?";
					String ok = "OK";
					String cancel = "Cancel";
					// The match ignores case, so "CN" also switches the dialog to the escaped
					// alternative strings.
					if(adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")) {
						title = "\u63d0\u793a";
						message = "\u786e\u5b9a\u8981\u4e0b\u8f7d\u5417?";
						ok = "\u786e\u8ba4";
						cancel = "\u53d6\u6d88";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
					builder.setMessage(message).setTitle(title).setPositiveButton(ok,
									new ConfirmClickListener(this, clickcontent)).setNegativeButton(
									cancel,new LandingCancelClickListener(this));
					builder.create();
					builder.show();
				}else {
					try {
						Intent intentUpdateService = new Intent(adapter.activity,UpdateService.class);
						intentUpdateService.putExtra("mogo_title",
								"APK");
						intentUpdateService.putExtra("mogo_link",
								clickcontent);
						intentUpdateService.putExtra("isAXdXuXu", true);
						// uuid is appInfo[0], the appid that KeyParseTask stored.
						intentUpdateService.putExtra("uuid", adapter.appInfo[0]);
						intentUpdateService.putExtra("reqid", adapter.ad.getReqid());
						intentUpdateService.putExtra("adid", adapter.ad.getAdid());
						adapter.activity.startService(intentUpdateService);
					} catch (Exception e) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(clickcontent));
						adapter.activity.startActivity(intent);
					}
					// Without the dialog, the click is reported after either the service or the
					// ACTION_VIEW fallback.
					adapter.reportClick();
				}
			}else if (clicktype.equals("3")) {
				try{
					// ACTION_DIAL with NEW_TASK only fills in the number in the dialer; a click is
					// reported only if the dialer starts.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+clickcontent));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't call");
				}
			}else if (clicktype.equals("4")) {
				try {
					// clickcontent holds "number,body". For example, "5551234,Hi there" becomes
					// smsto:5551234 with body "Hi there". A body is cut at its first comma, and
					// text without a comma does nothing.
					String params[] = clickcontent.split(",");
					if(params.length>=2){
						Uri smsToUri = Uri.parse("smsto:"+params[0]);   
						Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);   
						intent.putExtra("sms_body", params[1]);   
						adapter.activity.startActivity(intent);  
						adapter.reportClick();
					} 
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Cannot send a message");
				}
			}
		}
		return true;
	}
}
