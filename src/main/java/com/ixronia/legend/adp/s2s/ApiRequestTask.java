package com.ixronia.legend.adp.s2s;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;

import java.net.URLEncoder;

/**
 * Requests the type-66 API banner: GETs the ad request URL, parses the answer and posts the ad's
 * page to the banner's handler. Any failure ends the request as failed.
 */
final class ApiRequestTask implements Runnable {
	private APIAdapter adapter;
	private Ration ration;

	ApiRequestTask(APIAdapter adapter, APIAdapter owner, Ration ration) {
		this.adapter = owner;
		this.ration = ration;
	}

	@Override
	public void run() {
		try {
			Activity activity = adapter.activity;
			int[] screen = LegendScreenCalc.getWidthAndHeight(activity);
			String url = String.format(APIAdapter.adRequestUrlFormat, encode(adapter.appId), "320", "50",
					encode(GetUserInfo.getImei(activity)), encode(GetUserInfo.getIDByMAC(activity)), adapter.sdkVersion,
					encode(GetUserInfo.getImsi(activity)), encode(GetUserInfo.getNetworkType(activity)),
					encode(GetUserInfo.getOperators(activity)), encode(Build.MANUFACTURER), encode(Build.MODEL),
					encode(Build.VERSION.RELEASE), screen[0], screen[1], encode(GetUserInfo.getLanguage()),
					encode(APIAdapter.userAgent), encode(GetUserInfo.getCell(activity)), encode(GetUserInfo.getLac(activity)),
					GetUserInfo.IsCanUseSdCard() ? "1" : "0", LegendScreenCalc.getDensity(activity),
					encode(GetUserInfo.getPackageName(activity)), encode(GetUserInfo.getApplicationName(activity)),
					encode(GetUserInfo.getAndroidId(activity)));
			L.i("Legend SDK", "API request url:" + url + " ration:" + ration.type);
			// null (no answer or not 200) ends the request as failed in parseAdData
			adapter.parseAdData(new LegendNetWorkHelper(APIAdapter.TIMEOUT_TIME).getContentByGetType(url));
		} catch (Exception e) {
			L.e("Legend SDK", "API request err:" + e);
			adapter.notifyRequestResult(false, null);
			return;
		}
		if (adapter.adData == null)
			return;
		final String html;
		if (!TextUtils.isEmpty(adapter.adData.getImg())) {
			html = "<style type='text/css'>*{padding:0px;margin:0px;}</style><a href='" + adapter.adData.getLink_Url()
					+ "'><img width='100%' height='100%' src='" + adapter.adData.getImg() + "'/></a>";
		} else if (!TextUtils.isEmpty(adapter.adData.getText())) {
			html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><a href='"
					+ adapter.adData.getLink_Url() + "'>" + adapter.adData.getText() + "</a>";
		} else {
			adapter.notifyRequestResult(false, null);
			return;
		}
		Handler handler = adapter.configInterface.getHandler();
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					adapter.loadBannerWebView(html);
				}
			});
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
