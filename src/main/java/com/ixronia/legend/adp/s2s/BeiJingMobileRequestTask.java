/*
 * Runs one ad request for BeiJingMobileInterstitialApiAdapter. It gathers device, carrier and
 * screen data from the adapter's activity, signs those parameters and fills the adapter's dispatch
 * URL, then fetches the response with a GET. A response with status "100" is parsed into the
 * adapter's adInfo and turned into an HTML snippet according to its ad type. That snippet is
 * posted inside an InterstitialLoadRunnable to the configuration's Handler. Every failure path,
 * including any thrown exception, ends in adapter.reportRequestResult(false); no success result is
 * reported here.
 */
package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.LegendScreenCalc;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

final class BeiJingMobileRequestTask implements Runnable {
	/**
	 * Supplies configInterface, configCenter, ration and dispatchUrlFormat, and receives the
	 * parsed adInfo that BeiJingWebViewClient later reads for click reporting.
	 */
	private BeiJingMobileInterstitialApiAdapter adapter;

	BeiJingMobileRequestTask(BeiJingMobileInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// The activity is held weakly; if the reference or the activity is gone, the request fails
		// at once because the device lookups below need it.
		WeakReference<Activity> activityReference = this.adapter.configInterface.getActivityReference();
		if (activityReference == null) {
			this.adapter.reportRequestResult(false);
			return;
		}
		Activity activity = activityReference.get();
		if (activity == null) {
			this.adapter.reportRequestResult(false);
			return;
		} else {
				try {
					String appID = adapter.getRation().key;
					String appPackageName = GetUserInfo.getPackageName(activity);
					String deviceID = GetUserInfo.getImei(activity);
					String tmp = GetUserInfo.getProvidersName(activity);
					// Maps the carrier name to the operator code noted at the "operator"
					// parameter; any other name gives 4, and a null name would throw and end in
					// the catch below.
					String operator = "";
					if(tmp.equals("中国移动"))
						operator = "1";
					else if(tmp.equals("中国联通"))
						operator = "2";
					else if(tmp.equals("中国电信"))
						operator = "3";
					else
						operator = "4";
					
					String devIp = GetUserInfo.getIpAddress();
					String osVersion = Build.VERSION.RELEASE;
					String adWidth = ""; // 广告位的宽度
					String adHeight = "";// 广告位的高度
					String adspaceType = "";//1.横幅 2.插屏
					// Ad type 2 asks for a 320x50 slot with adspacetype 1; type 128 asks for
					// 780x400 in landscape or 480x700 in portrait with adspacetype 2; any other
					// type falls back to 480x700 with adspacetype 1.
					if(adapter.configCenter.getAdType() == 2){
						adWidth = "320";
						adHeight = "50";
						adspaceType = "1";
					}else if(adapter.configCenter.getAdType() == 128){
						if(LegendScreenCalc.getScreenIsHorizontal(activity)){
							adWidth = "780";adHeight = "400";
						}else
						{
							adWidth = "480";adHeight = "700";
						}
						adspaceType = "2";
					}else{
						adWidth = "480";adHeight = "700";
						adspaceType = "1";
					}
					String timestamp = new Date().getTime() + "";//时间戳 Unix时间。单位:毫秒
					String density = "" + LegendScreenCalc.getDensity(activity);//分辨率密度
					String pw = "";//屏幕宽度
					String ph = "";//屏幕高度
					int[] widthAndHeight = LegendScreenCalc.getWidthAndHeight(activity);
					// When the helper returns fewer than two values, pw and ph are sent as empty
					// strings, both in the signature and in the URL.
					if(widthAndHeight.length > 1){
						pw = "" + widthAndHeight[0];
						ph = "" + widthAndHeight[1];
					}
					
					// sign() computes adSign from this map together with the key, so a parameter
					// added to or changed in the URL must also change here.
					HashMap<String, String> sortMap = new HashMap<String, String>();
					sortMap.put("key", "YOUR_API_KEY");
					sortMap.put("plat", "3");
					sortMap.put("appid", appID);
					sortMap.put("packagename", appPackageName);
					sortMap.put("uuid", deviceID);
					sortMap.put("client", "1");
					sortMap.put("operator", operator);// 运营商 1.移动 2.联通 3.电信
					// 4.其他
					sortMap.put("adspacetype", adspaceType);
					sortMap.put("ip", devIp);
					sortMap.put("os_version", osVersion);// 操作系统版本号
					sortMap.put("aw", adWidth); // 广告位的宽度
					sortMap.put("ah", adHeight);// 广告位的高度
					sortMap.put("timestamp", timestamp);
					sortMap.put("density", density);
					sortMap.put("pw", pw);
					sortMap.put("ph", ph);
					String adSign = BeiJingMobileInterstitialApiAdapter.sign(sortMap, "YOUR_API_KEY");

					// The arguments must follow the placeholder order of dispatchUrlFormat, and
					// each value must be the same one that went into the signature.
					String reUrl = String.format(adapter.dispatchUrlFormat, "YOUR_API_KEY",
							"3", appID, appPackageName, deviceID,
							"1", operator, adspaceType, devIp, osVersion, adWidth,
							adHeight, timestamp, adSign, density, pw, ph);

					L.d("AdsMOGO SDK", "BeiJingMobile api reurl:" + reUrl);
					LegendNetWorkHelper m_NetWorkHelpe = new LegendNetWorkHelper(BeiJingMobileInterstitialApiAdapter.TIMEOUT_TIME);
					String htmlStr = m_NetWorkHelpe.getContentByGetType(reUrl);
					L.i("AdsMOGO SDK", "BeiJingMobile api htmlStr:" + htmlStr);

					if (TextUtils.isEmpty(htmlStr)) {
						adapter.reportRequestResult(false);
						L.e("AdsMOGO SDK",
								"BeiJingMobile api htmlStr is null");
					} else{
						 JSONObject object = new JSONObject(htmlStr);
						 // getString throws if "status" is missing, and the catch turns that into
						 // a failure; any status other than "100" fails before the ad is parsed.
						 String status = object.getString("status");
						 if(!status.equals("100")){
							 adapter.reportRequestResult(false);
							 L.e("AdsMOGO SDK",
						 	 "BeiJingMobile api status is not 100  status == " + status);
							 return;
						 }
						 String imgHtml;
						 // The whole response body goes to parseAd, and the result is stored on
						 // the adapter before the checks below, so it stays set even when a later
						 // check fails.
						 adapter.adInfo = BeiJingMobileInterstitialApiAdapter
									.parseAd(htmlStr);
							if (adapter.adInfo == null) {
								adapter.reportRequestResult(false);
								return;
							} else {
								// Every generated snippet starts with this style block except type
								// 3, whose body becomes the whole page.
								String style = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
							    +"<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
								imgHtml = style;
								switch(adapter.adInfo.getAd_type()){
									case 1:
										// Type 1 needs both a click URL and an image; banner slots
										// get a fixed 320x50 image, and type 128 sizes it to 100%
										// of the view.
										if(TextUtils.isEmpty(adapter.adInfo.getUrl()) || TextUtils.isEmpty(adapter.adInfo.getImg())){
											adapter.reportRequestResult(false);
											return;
										}
										if(adapter.configCenter.getAdType() == 2){
											
											// The image's onload and onerror handlers call
											// window.javaScriptInterface, so the WebView showing
											// this HTML needs an object registered under that
											// name.
											imgHtml = style+String.format(
												"<a href='%s'>" +
												"<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\"  width='320' height='50' src='%s'></img>" +
												"</a>", 
												TextUtils.htmlEncode(adapter.adInfo.getUrl()), TextUtils.htmlEncode(adapter.adInfo.getImg()));
										}else if(adapter.configCenter.getAdType() == 128){
											
											imgHtml = style+String.format(
												"<a href='%s'>" +
												"<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\"  width='%s' height='%s' src='%s'></img>" +
												"</a>", 
												TextUtils.htmlEncode(adapter.adInfo.getUrl()), "100%", "100%",  TextUtils.htmlEncode(adapter.adInfo.getImg()));
										}
										
										break;
									case 2:
										// Type 2 is an icon-and-text layout that needs an icon URL
										// and text; the background color gets a '#' prefix, and
										// all three values are HTML-encoded before insertion.
										if(TextUtils.isEmpty(adapter.adInfo.getIconurl()) || TextUtils.isEmpty(adapter.adInfo.getAdtext())){
											adapter.reportRequestResult(false);
											return;
										}
										imgHtml = style+String.format(
												"<div style='width:320px;height:50px;background-color:%s'>" +
												"<a href='www.baidu.com'>" +
												"<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> " +
												"<table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >" +
													"<tr height=\"50\"><td height=\"50\"align=\"left\" >" +
													"%s" +
													"</td></tr></table>"+
												"</a>"+
												"</div>", 
												TextUtils.htmlEncode("#"+adapter.adInfo.getBackgroundcolor()), TextUtils.htmlEncode(adapter.adInfo.getIconurl()), TextUtils.htmlEncode(adapter.adInfo.getAdtext()));
										break;
									
									case 3:
										if(TextUtils.isEmpty(adapter.adInfo.getBody())){
											adapter.reportRequestResult(false);
											return;
										}
										imgHtml = adapter.adInfo.getBody();
										break;
									case 4:
										if(TextUtils.isEmpty(adapter.adInfo.getImg())){
											adapter.reportRequestResult(false);
											return;
										}
										imgHtml = style+String.format("<a href='www.baidu.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>", 
												TextUtils.htmlEncode(adapter.adInfo.getImg()));
										break;
									default:
										adapter.reportRequestResult(false);
										return;
								}
								// 此时已拿到广告资源，剩下的全部交给webview去处理
								Handler currentHandler = adapter.configInterface.getHandler();
								if (currentHandler == null) {
									adapter.reportRequestResult(false);
									L.e("AdsMOGO SDK",
											"BeiJingMobile api handler is null");
								} else {
									currentHandler.post(new InterstitialLoadRunnable(adapter,imgHtml));
								}
								
								
								
							}
						 
					}
				} catch (Exception e) {
					// Any exception, including JSON errors and runtime failures in the lookups, is
					// logged and reported as a failed request.
					e.printStackTrace();
					L.e("AdsMOGO SDK",
							"BeiJingMobile api RequestAd error : " + e.getMessage());
					adapter.reportRequestResult(false);
				}

			
		}
	}

}
