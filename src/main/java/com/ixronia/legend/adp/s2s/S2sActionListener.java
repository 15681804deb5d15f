/*
 * Receives actions that the ad's web page requests through SZEventListener, and carries each one
 * out with an intent from the adapter's activity: downloading, launching apps, dialling, browsing,
 * mail and SMS. Several handlers call reportClick and completeAction only after their intent has
 * started, and just log when it throws. Downloads either go through a localized confirm dialog or
 * straight to UpdateService. In-app browsing hands the adapter to LegendWebView through the
 * ClickSingleton map.
 */
package com.ixronia.legend.adp.s2s;

import android.admore.mobile.lite.SZEventListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixronia.legend.controller.ClickSingleton;
import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.util.L;

/**
 * 与广告所在的网页进行交互
 */
final class S2sActionListener extends SZEventListener {

	/**
	 * s2s广告
	 */
	final LegendS2sAdapter adapter;
	
	/**
	 * 创建与广告所在的网页进行交互的类<BR>
	 */
	public S2sActionListener(LegendS2sAdapter adapter, Context context, WebView webView) {
		super(context, webView);
		this.adapter = adapter;
	}

	@Override
	public void downloadApp(String url, String title, String packagename) {
		L.d("AdMesh SDK", "downloadApp:>" + url);
		if(TextUtils.isEmpty(url)){
			L.e("AdMesh SDK", "downloadApp url is null");
			return;
		}
		// completeAction runs before the dialog is shown, so it fires even if the user later
		// cancels.
		completeAction();
		if (adapter.configInterface.getDownloadIsShowDialog()) {	// 是否需要弹出提示框
			String message = "Are you sure you want to download?";
			String ok = "OK";
			String cancel = "Cancel";
			// Only the country code "cn" switches the texts to Chinese; any other code keeps
			// English.
			if(adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")){		// 中国
				message = "确定要下载吗?";
				ok = "确认";
				cancel = "取消";
			}
			String alertTitle = "Message";
			if(adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")){
				alertTitle = "提示";
			}
			DialogInterface.OnClickListener dialogOnClickListener_ok = new DownloadConfirmListener(this, url);
			DialogInterface.OnClickListener dialogOnClickListener_cancel = new DialogCancelListener(this);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
			builder.setMessage(message).setTitle(alertTitle)
				.setPositiveButton(ok, dialogOnClickListener_ok)
				.setNegativeButton(cancel, dialogOnClickListener_cancel);
			// The result of create() is not used; show() builds and shows its own dialog.
			builder.create();
			builder.show();
		}else{
			try{
				Intent intent = new Intent(adapter.activity, UpdateService.class);
				intent.putExtra("promptInstall", adapter.s2sResponse.getPromptInstall());
				intent.putExtra("mogo_title", adapter.s2sResponse.getTitle());
				intent.putExtra("mogo_link", url);
				// Direct downloads tag the service intent with "aduuValidaction" set to "3", which
				// the dialog path does not set.
				intent.putExtra("aduuValidaction", "3");
				adapter.activity.startService(intent);

				adapter.reportClick();
			}catch(Exception e1){
				L.e("AdMesh SDK", "admesh not UpdateService");
				Intent intent = new Intent();     
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);     
				intent.setData(uri);
				// If this fallback also throws, the exception leaves downloadApp and no click is
				// reported.
				adapter.activity.startActivity(intent);
				adapter.reportClick();
			}
		}
	}

	@Override
	public void launchApp(String url, String downloadurl) {
		L.d("AdMesh SDK", "launchApp:" + downloadurl);
		// completeAction runs only when url opens. If that fails, downloadurl is tried; when it
		// fails too, no click is reported.
		try{
			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW,uri);
			adapter.activity.startActivity(i);
			completeAction();
		}catch(Exception e){
			try{
				Intent intent = new Intent();     
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(downloadurl);     
				intent.setData(uri);
				adapter.activity.startActivity(intent);
			}catch(Exception e1){
				L.e("AdMesh SDK", "Cannot launchApp");
				return;
			}
		}
		adapter.reportClick();
	}

	@Override
	public void launchWeiboApp(boolean weibo, String downloadurl) {
		L.d("AdMesh SDK", "launchWeiboApp");
		// When weibo is true no intent is started here; only completeAction and the click report
		// run. Otherwise downloadurl is opened, and a failure returns without reporting a click.
		if (weibo) {
			completeAction();
		} else {
			try{
				Intent intent = new Intent();     
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(downloadurl);     
				intent.setData(uri);
				adapter.activity.startActivity(intent);
			}catch(Exception e1){
				L.e("AdMesh SDK", "Cannot launchWeiboApp");
				return;
			}
		}
		adapter.reportClick();
	}

	@Override
	public void makeCall(String phoneNumber) {
		L.d("AdMesh SDK", "makeCall");
		try{
			//用intent启动拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNumber));
			// ACTION_DIAL only fills in the number on the dial screen, and FLAG_ACTIVITY_NEW_TASK
			// starts that screen in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		}catch(Exception e){
			L.e("AdMesh SDK", "Can't call");
		}
	}

	@Override
	public void openExternalBrowser(String url) {
		L.d("AdMesh SDK", "openExternalBrowser:" + url);
		try{
			Intent intent = new Intent();     
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);     
			intent.setData(uri);     
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		}catch(Exception e){
			L.e("AdMesh SDK", "Cannot  openExternalBrowser");
		}
	}

	@Override
	public void openInnerBrowser(String url) {
		L.d("AdMesh SDK", "openInnerBrowser");
		if(TextUtils.isEmpty(url)){
			L.e("AdMesh SDK", "openInnerBrowser url is null");
			return;
		}
		completeAction();
    	// The result of getInstance is not used; the map is reached through the static getMap.
    	ClickSingleton.getInstance();
/**
 * 新开WebView实例.... 
 */
    	String operatorId = this.toString();
    	// The in-app path reports no click here; only the fallback below does. The key is this
    	// listener's toString, so repeated taps overwrite the same map entry.
    	try{
	 	   Intent intent = new Intent(adapter.activity, LegendWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			// Unlike the click clients, this path also passes the prompt-install flag from the s2s
			// response to LegendWebView.
			bundle.putInt("promptInstall", adapter.s2sResponse.getPromptInstall());
			ClickSingleton.getMap().put(operatorId, adapter);
			bundle.putString("sendClickSingleton", operatorId);

			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
    	}catch(Exception e){
	    	// Removing the key keeps the adapter from staying in the map when the activity did not
	    	// start.
	    	ClickSingleton.getMap().remove(operatorId);
			Intent intent = new Intent();     
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);     
			intent.setData(uri);
			adapter.activity.startActivity(intent);
			adapter.reportClick();
    	}
	}

	@Override
	public void sendMail(String emailto, String subject, String content) {
		L.d("AdMesh SDK", "sendMail");
		try{
			Intent intent = new Intent(Intent.ACTION_SEND);
			String[] to = {emailto};
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT,content);
			intent.putExtra(Intent.EXTRA_EMAIL,to);
			// The message/rfc822 type limits the chooser to apps that handle email.
			intent.setType("message/rfc822");
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		}catch(Exception e){
			L.e("AdMesh SDK", "Cannot  sendMail");
		}
	}

	@Override
	public void sendSMS(String smsto, String smsBody) {
		L.d("AdMesh SDK", "sendSMS");
		try{
			// The smsto URI and the "sms_body" extra pre-fill the recipient and the text in the
			// messaging app.
			Uri smsToUri = Uri.parse("smsto:" + smsto);     
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);  
			intent.putExtra("sms_body", smsBody);
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		}catch(Exception e){
			L.e("AdMesh SDK", "Cannot send a message");
		}
	}
}
