/*
 * Bridges calls from the banner's web creative to the banner controller. Numeric event codes
 * become tracks, and clicks and landing pages route through the controller. Sensor, blow and share
 * actions go to its content view. SDK-info and sensor-support requests are posted to the banner
 * handler as codes 1 and 0.
 */
package com.ixronia.legend.ycm.android.ads.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixronia.legend.view.LegendWebView;
import com.ixronia.legend.ycm.android.ads.listener.AdWebOldSdkListener;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class BannerWebListener implements AdWebOldSdkListener{
	
	private AdBannerController controller;
	
	BannerWebListener(AdBannerController controller){
		this.controller = controller;
	}

	public final void actevt(String json) {// 发送track
		try
		{
			// The page sends the event code as a decimal string; for example, "97" sends track 97.
			// Non-numeric text is only logged, and no track is sent.
			controller.SendTrack(Integer.valueOf(json));
		}
		catch (NumberFormatException e)
		{
			LogUtil.addErrorLog("网页发送消息错误");
		}
	}

	public final void adClick(String adUrl) {
		try{
			// A non-empty URL arrives URL-encoded and is decoded as UTF-8 before the click. A null
			// or empty URL, or a decoding failure, falls back to the ad data's own click URL.
			if(adUrl != null && adUrl.length() > 0){
				String url = URLDecoder.decode(adUrl,"utf-8");
				controller.onClickBanner(url);
			}else{
				controller.onClickBanner(controller.mData.getClickUrl());
			}
		}catch(UnsupportedEncodingException e)
		{
			controller.onClickBanner(controller.mData.getClickUrl());
		}
	}

	public final void addbookmark(String data) {// 添加书签
		controller.addbaseBookmark(data);
	}
	
	public final void addcalendar(String data) {// 添加日历
	}

	public final void addpicture(String data) {// 添加图片

	}

	public final void closesensor() {
		controller.mContentView.closeSensor();
	}

	public final void closeweb(String data) {// 关闭当前页面
		// The landing-page activity is held in a static on AdBaseController. It is finished and
		// the reference is cleared, so a later close does nothing.
		if(AdBaseController.browserView != null){
			AdBaseController.browserView.finish();
			AdBaseController.browserView = null;
		}
	}

	public final void endblow() {
		controller.mContentView.endblow();
	}

	public final void loadsdkinfo(String arg0) {
		// Posting code 1 runs the content-view call on the handler's thread. With no handler, the
		// request is dropped.
		if(controller.mBannerHandler != null){
			controller.mBannerHandler.sendEmptyMessage(1);
		}
	}

	public final void openbysystem(String json) {//打开系统地址
		try
		{
			// Expects JSON with a "url" field. Bad JSON, or no activity able to view the URI, is
			// only printed.
			JSONObject obj = new JSONObject(json);
			String url = obj.getString("url"); // URL
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			controller.mContext.startActivity(intent);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public final void opensensor() {
		controller.mContentView.openSensor();
	}

	public final void openvideo(String url) {
		// Only a non-empty URL is decoded and opened as a video/mp4 view intent. Any failure while
		// launching is logged.
		if(url.length() > 0)
		  try{
			 Intent i = new Intent("android.intent.action.VIEW");
			 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 i.setDataAndType(Uri.parse(URLDecoder.decode(url,"utf-8")), "video/mp4");
			 controller.mContext.startActivity(i);
		  }catch(Exception e){
			  LogUtil.addErrorLog("播放video错误");
		  }
	}

	public final void openweb(String url) {//打开网页地址
		
		try {// 打开广告落地页
			// The landing-page activity reads its listeners and ad entity from statics, so these
			// are set before it is started.
			LegendWebView.setBannerListener(controller.mAdLaunchListener);
			LegendWebView.setLandingPageListener(controller.onLandingPageListener);
			LegendWebView.setAdEntity(controller.mData);
			Intent browserIntent = new Intent();
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			browserIntent.putExtra("isaXdXcXhXiXnXa", true);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isopenweb", true);
			bundle.putString("browserurl", URLDecoder.decode(url.toString(), "utf-8"));
			bundle.putBoolean("istransparent", controller.mAdMateriadl.isTrans());
			browserIntent.putExtras(bundle);
			browserIntent.setClass(controller.mContext, LegendWebView.class);
			controller.mContext.startActivity(browserIntent);
		} catch (Exception e) {
			// If building or starting the landing-page intent fails, the raw URL is handed to the
			// system viewer instead.
			LogUtil.addErrorLog("网页地址错误");
			
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			controller.mContext.startActivity(intent);
		}
	}

	public final void setShareContent(String data) {

	}

	public final void share(String data) {
		controller.mContentView.onShareClicked();
	}

	public final void startblow() {
		controller.mContentView.startblow();
	}

	public final void supports() {
		if(controller.mBannerHandler != null){
			controller.mBannerHandler.sendEmptyMessage(0);
		}
	}

}
