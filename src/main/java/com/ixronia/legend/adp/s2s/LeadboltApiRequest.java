/*
 * Runs one ad request. It reads section_id and secret_key from the ration key JSON, fills the
 * adapter's URL template with them and with device details, and downloads the response. A
 * non-empty response is posted to the host handler as a LeadboltDisplayTask. Bad key JSON, an
 * empty key, an empty response or a missing handler each report failure through
 * notifyResult(false, null).
 */
package com.ixronia.legend.adp.s2s;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.controller.LegendNetWorkHelper;
import com.ixronia.legend.util.GetUserInfo;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendScreenCalc;

import org.json.JSONObject;

final class LeadboltApiRequest implements Runnable {

	private LeadboltAdapter adapter;

	LeadboltApiRequest(LeadboltAdapter adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		String sectionId = null;
		String secret_key = null;
		try {
			// The ration key must be a JSON object holding both fields; a missing field throws,
			// which reports failure and ends the run.
			JSONObject json = new JSONObject(adapter.getRation().key);
			sectionId = json.getString("section_id");
			secret_key = json.getString("secret_key");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Leadbolt api get key err:" + e);
			adapter.notifyResult(false, null);
			return;
		}

		if (!TextUtils.isEmpty(sectionId) && !TextUtils.isEmpty(secret_key)) {

			// 请求参数准备
			String ipaddress = GetUserInfo.getIpAddress();
			String userAgent = adapter.userAgent;
			String width = "";
			String height = "";
			int[] screenRoation = LegendScreenCalc.getWidthAndHeight(adapter.activity);
			// Width and height stay empty strings unless the screen helper returns at least two
			// values.
			if (screenRoation.length > 1) {
				width = screenRoation[0] + "";
				height = screenRoation[1] + "";
			}
			String macId = GetUserInfo.getIDByMAC(adapter.activity);
			String os = android.os.Build.VERSION.RELEASE;
			String deviceId = GetUserInfo.getImei(adapter.activity);
			// A network type of "2" is sent as Wifi and any other value as Carrier.
			String connectionType = GetUserInfo.getNetworkType(adapter.activity)
					.equals("2") ? "Wifi" : "Carrier";
			String make = LeadboltAdapter.urlEncode(android.os.Build.MANUFACTURER);
			String model = LeadboltAdapter.urlEncode(android.os.Build.MODEL);

			// The 18 arguments fill the template's placeholders in order, with "320", "50",
			// "xhtml", "Text,Image" and "2" fixed, so the template must not have more placeholders
			// than that.
			String paraStr = String.format(adapter.adFeedUrlTemplate, sectionId, secret_key, ipaddress,
					userAgent, "320", "50", "xhtml", width, height, "Text,Image", "2",
					macId, os, model, connectionType, make, model, deviceId);
			// the secret key is masked before the request url is logged
			L.i("AdsMOGO SDK", "Leadbolt api reurl:" + paraStr.replace(secret_key, "***"));
			// The network helper is built with the adapter's TIMEOUT_TIME.
			LegendNetWorkHelper netWorkHelper = new LegendNetWorkHelper(LeadboltAdapter.TIMEOUT_TIME);
			String htmlStr = netWorkHelper.getContentByGetType(paraStr);
			L.i("AdsMOGO SDK", "Leadbolt api htmlStr:" + htmlStr);
			if (!TextUtils.isEmpty(htmlStr)) {
				// Without the host's handler the ad is reported failed instead of displayed.
				Handler handler = adapter.configInterface.getHandler();
				if (handler == null) {
					adapter.notifyResult(false, null);
					L.e("AdsMOGO SDK", "Leadbolt api handler is null");
				} else {
					handler.post(new LeadboltDisplayTask(adapter, htmlStr));
				}
			} else {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "Leadbolt api htmlStr is null");
			}
		} else {
			adapter.notifyResult(false, null);
			L.e("AdsMOGO SDK", "Leadbolt api key is null");
		}
	}
}
