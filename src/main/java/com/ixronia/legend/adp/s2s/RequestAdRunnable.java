/*
 * Runnable that performs one ad request for BeiJingMobileApiAdapter on the calling thread. It
 * gathers device and screen data, signs the parameters and fetches a JSON reply by HTTP GET. It
 * then checks the reply's status, parses the ad, builds HTML for the ad type and posts an
 * HtmlLoadTask to the adapter's handler. Every failure path, including any exception, reports
 * through notifyResult(false, null) and returns.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

final class RequestAdRunnable implements Runnable {
	
	private BeiJingMobileApiAdapter adapter;
	
	RequestAdRunnable(BeiJingMobileApiAdapter adp){
		this.adapter = adp;
	}

	public final void run() {
		try {
			// The ration key is sent both as the appid parameter and as the third URL argument.
			String platformId = adapter.getRation().key;
			String packageName = GetUserInfo.getPackageName(adapter.activity);
			String deviceId = GetUserInfo.getImei(adapter.activity);
			String operator = GetUserInfo.getProvidersName(adapter.activity);
			// The operator is reduced to a code: three specific carrier names map to 1, 2 and 3,
			// and any other name becomes 4.
			if (operator.equals("中国移动")) {
				operator = "1";
			} else if (operator.equals("中国联通")) {
				operator = "2";
			} else if (operator.equals("中国电信")) {
				operator = "3";
			} else {
				operator = "4";
			}
			String ip_addr = GetUserInfo.getIpAddress();
			String os_version = Build.VERSION.RELEASE;
			String adWidth = "";
			String adHeight = "";
			// Ad type 2 in the config requests a 320 by 50 banner; any other type requests 480 by
			// 700.
			if (adapter.configCenter.getAdType() == 2) {
				adWidth = "320";
				adHeight = "50";
			} else {
				adWidth = "480";
				adHeight = "700";
			}
			// Milliseconds since the epoch, as a decimal string.
			String get_timestamp = new Date().getTime() + "";
			String density = LegendScreenCalc.getDensity(adapter.activity) + "";
			String pw = "";
			String ph = "";
			int[] widthAndHeight = LegendScreenCalc.getWidthAndHeight(adapter.activity);
			// With fewer than two values, pw and ph are sent as empty strings.
			if (widthAndHeight.length > 1) {
				pw = widthAndHeight[0] + "";
				ph = widthAndHeight[1] + "";
			}
			
			// The map is used only to compute the signature and holds the same values that go into
			// the URL below.
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("key", "mogo");
			paramMap.put("plat", "3");
			paramMap.put("appid", platformId);
			paramMap.put("packagename", packageName);
			paramMap.put("uuid", deviceId);
			paramMap.put("client", "1");
			paramMap.put("operator", operator);
			paramMap.put("adspacetype", "1");
			paramMap.put("ip", ip_addr);
			paramMap.put("os_version", os_version);
			paramMap.put("aw", adWidth);
			paramMap.put("ah", adHeight);
			paramMap.put("timestamp", get_timestamp);
			paramMap.put("density", density);
			paramMap.put("pw", pw);
			paramMap.put("ph", ph);
			
			String sign = BeiJingMobileApiAdapter.sign(paramMap, "mogo");
			
			// dispatchUrlFormat is filled by position with 17 arguments, with the signature
			// between timestamp and density. This order must match the order of placeholders in
			// that format string.
			String reurl = String.format(adapter.dispatchUrlFormat, "mogo", 
					"3", platformId, packageName, deviceId, "1", operator, "1", 
					ip_addr, os_version, adWidth, adHeight, get_timestamp, sign, density, pw, ph);
			
			L.d("AdsMOGO SDK",
					"BeiJingMobile api reurl:" + reurl);
			
			LegendNetWorkHelper httpHelper = new LegendNetWorkHelper(
					BeiJingMobileApiAdapter.TIMEOUT_TIME);
			String htmlStr = httpHelper.getContentByGetType(reurl);
			
			L.i("AdsMOGO SDK",
					"BeiJingMobile api htmlStr:" + htmlStr);
			// A null or empty body counts as a failure.
			if (TextUtils.isEmpty(htmlStr)) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK",
						"BeiJingMobile api htmlStr is null");
				return ;
			}
			
			JSONObject json = new JSONObject(htmlStr);
			String status = json.getString("status");
			// Only status "100" continues; any other value fails the request.
			if (!status.equals("100")) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK",
						"BeiJingMobile api status is not 100  status == " + status);
				return ;
			}
			
			adapter.adData = BeiJingMobileApiAdapter.parseAd(htmlStr);
			
			if (adapter.adData == null) {
				adapter.notifyResult(false, null);
				return ;
			}
			
			String headmeta = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
					+ "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
			String adHtml = headmeta;
			
			// Each ad type needs its own fields, and the request fails when they are empty. For
			// example, type 2 needs iconurl and adtext and draws them on a background colour
			// prefixed with '#'.
			switch (adapter.adData.getAd_type()) {
			case 1:
				if (TextUtils.isEmpty(adapter.adData.getUrl())
						|| TextUtils.isEmpty(adapter.adData.getImg())) {
					adapter.notifyResult(false, null);
					return ;
				} else {
					// Type 1 outside a banner config leaves adHtml as just the head markup.
					if (adapter.configCenter.getAdType() == 2) {
						adHtml = headmeta
								+ String.format(
										"<a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>",
										TextUtils.htmlEncode(adapter.adData.getUrl()),
										TextUtils.htmlEncode(adapter.adData.getImg()));
					}
				}
				break;
			case 2:
				if (TextUtils.isEmpty(adapter.adData.getIconurl())
						|| TextUtils.isEmpty(adapter.adData.getAdtext())) {
					adapter.notifyResult(false, null);
					return ;
				} else {
					adHtml = headmeta
							+ String
									.format("<div style='width:320px;height:50px;background-color:%s'>"
											+ "<a href='www.baidu.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> "
											+ "<table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" >%s</td></tr></table></a></div>",
											TextUtils.htmlEncode("#" + adapter.adData.getBackgroundcolor()),
											TextUtils.htmlEncode(adapter.adData.getIconurl()),
											TextUtils.htmlEncode(adapter.adData.getAdtext()));
				}
				break;
			case 3: // Html
				if (TextUtils.isEmpty(adapter.adData.getBody())) {
					adapter.notifyResult(false, null);
					return ;
				} else {
					// Type 3 uses the server's body as it is, without the head markup.
					adHtml = adapter.adData.getBody();
				}
			
				break;
			case 4: // Banner
				if (TextUtils.isEmpty(adapter.adData.getImg())) {
					adapter.notifyResult(false, null);
					return ;
				} else {
					adHtml = headmeta
							+ String
									.format("<a href='www.baidu.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>",
											TextUtils.htmlEncode(adapter.adData.getImg()));
				}
				break;
			default:
				adapter.notifyResult(false, null);
				return ;
			}

			// The HTML is loaded through the adapter's handler; with no handler the request fails.
			Handler handler = adapter.configInterface.getHandler();
			if (handler == null) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK",
						"BeiJingMobile api handler is null");
				return ;
			}
			String finalHtml = adHtml;
			handler.post(new HtmlLoadTask(adapter, finalHtml));
			
		} catch (Exception exception) {
			exception.printStackTrace();
			L.e("AdsMOGO SDK",
					"BeiJingMobile api RequestAd error : " + exception.getMessage());
			adapter.notifyResult(false, null);
			return ;
		}
	}
}
